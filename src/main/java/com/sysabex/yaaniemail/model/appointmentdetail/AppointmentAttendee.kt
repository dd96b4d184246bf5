/*
 * Describes one attendee of an appointment, parsed by Gson and passed between components as a
 * Parcelable. The strings go through the parcel in declaration order, and the nullable rsvp is
 * stored as a presence flag followed by its value.
 */
package com.sysabex.yaaniemail.model.appointmentdetail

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

    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        if (source.readInt() != 0) source.readInt() else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(email)
        writeString(role)
        writeString(participationStatus)
        // Presence flag, then the value when present
        rsvp?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentAttendee> =
            object : Parcelable.Creator<AppointmentAttendee> {
                override fun createFromParcel(source: Parcel): AppointmentAttendee =
                    AppointmentAttendee(source)

                override fun newArray(size: Int): Array<AppointmentAttendee?> =
                    arrayOfNulls(size)
            }
    }
}
