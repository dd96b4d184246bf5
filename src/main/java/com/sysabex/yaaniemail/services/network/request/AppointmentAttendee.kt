/*
 * Calendar attendee that is both a Gson-mapped request part and an Android Parcelable.
 * writeToParcel and the nested creator must read and write name, address, role and rsvp in the
 * same order, or parcels decode wrongly.
 */
package com.sysabex.yaaniemail.services.network.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AppointmentAttendee(
    val name: String?,
    @SerializedName("address")
    val address: String,
    @SerializedName("role")
    val role: String? = null,
    @SerializedName("rsvp")
    var rsvp: Int? = null
) : Parcelable {
    class AppointmentAttendeeCreator : Parcelable.Creator<AppointmentAttendee> {
        override fun createFromParcel(parcel: Parcel): AppointmentAttendee {
            return AppointmentAttendee(
                name = parcel.readString(),
                address = parcel.readString()!!,
                role = parcel.readString(),
                rsvp = if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<AppointmentAttendee?> {
            return arrayOfNulls(size = size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentAttendee> = AppointmentAttendeeCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(role)
        val rsvp = this.rsvp
        // A present value is preceded by a 1 marker; an absent one is written as a single 0
        parcel.writeInt(if (rsvp != null) {
            // The argument is evaluated before the outer writeInt runs, so the marker is written
            // first. For example, rsvp 2 writes 1 and then 2.
            parcel.writeInt(1)
            rsvp
        } else 0)
    }
}
