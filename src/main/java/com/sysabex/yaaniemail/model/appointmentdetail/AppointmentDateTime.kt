/*
 * Holds an appointment's point in time as a Long plus date and timezone strings from Gson, and
 * parcels them in declaration order. Only time is public; date and timeZone stay private.
 */
package com.sysabex.yaaniemail.model.appointmentdetail

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AppointmentDateTime(
    @SerializedName("time") val time: Long,
    @SerializedName("date") private val date: String,
    @SerializedName("timezone") private val timeZone: String
) : Parcelable {

    /**
     * The read order of long, string, string must mirror writeToParcel. A null date or timezone in
     * the parcel throws on the !! assertion.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(time)
        writeString(date)
        writeString(timeZone)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentDateTime> =
            object : Parcelable.Creator<AppointmentDateTime> {
                override fun createFromParcel(source: Parcel): AppointmentDateTime =
                    AppointmentDateTime(source)

                override fun newArray(size: Int): Array<AppointmentDateTime?> =
                    arrayOfNulls(size)
            }
    }
}
