/*
 * Holds an appointment's point in time as a numeric time plus date and time-zone strings. The
 * fields are read from JSON keys via Gson and passed between Android components as a Parcel.
 */
package com.sysabex.yaaniemail.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppointmentDateTime(
    @SerializedName("time") val time: Long,
    @SerializedName("date") val date: String,
    @SerializedName("timezone") val timeZone: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AppointmentDateTime> {
        /**
         * The field order must match writeToParcel: the long first, then date, then time zone. A
         * null string makes the assertion throw.
         */
        override fun createFromParcel(parcel: Parcel): AppointmentDateTime {
            return AppointmentDateTime(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AppointmentDateTime?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeString(date)
        parcel.writeString(timeZone)
    }
}
