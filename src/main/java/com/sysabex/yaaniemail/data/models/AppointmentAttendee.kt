/*
 * Holds one appointment attendee, whose fields Gson maps from the JSON keys in the SerializedName
 * annotations, and lets it be parcelled for Android. createFromParcel reads the four strings and
 * then rsvp in the same order writeToParcel writes them. Only name and rsvp may be null.
 */
package com.sysabex.yaaniemail.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppointmentAttendee(
    @SerializedName("name") val name: String?,
    @SerializedName("email") val email: String,
    @SerializedName("role") val role: String,
    @SerializedName("participation_status") val participationStatus: String,
    @SerializedName("rsvp") val rsvp: Int?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AppointmentAttendee> {
        override fun createFromParcel(parcel: Parcel): AppointmentAttendee {
            return AppointmentAttendee(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AppointmentAttendee?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(role)
        parcel.writeString(participationStatus)
        // A presence flag precedes the optional rsvp value
        if (rsvp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rsvp)
        }
    }
}
