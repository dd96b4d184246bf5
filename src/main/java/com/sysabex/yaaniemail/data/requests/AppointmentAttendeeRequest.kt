/*
 * Carries one appointment attendee as a Gson request body that can also be passed through an
 * Android Parcel. writeToParcel and AttendeeCreator.createFromParcel must handle the same fields
 * in the same order. Adding or reordering a field therefore means changing both.
 */
package com.sysabex.yaaniemail.data.requests

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AppointmentAttendeeRequest(
        val name: String?,
        @SerializedName("address")
        val address: String,
        @SerializedName("role")
        val role: String? = null,
        @SerializedName("ptst")
        val participationStatus: String?,
        @SerializedName("rsvp")
        val rsvp: Int? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(address)
        dest.writeString(role)
        dest.writeString(participationStatus)
        // A flag int comes before rsvp so that null survives the round trip: a null rsvp writes
        // only 0, while an rsvp of 2 writes 1 and then 2.
        if (rsvp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rsvp)
        }
    }

    companion object {
        class AttendeeCreator : Parcelable.Creator<AppointmentAttendeeRequest> {

            override fun createFromParcel(source: Parcel): AppointmentAttendeeRequest {
                return AppointmentAttendeeRequest(
                        name = source.readString(),
                        address = source.readString()!!,
                        role = source.readString(),
                        participationStatus = source.readString(),
                        rsvp = if (source.readInt() == 0) null else source.readInt()
                )
            }


            override fun newArray(size: Int): Array<AppointmentAttendeeRequest?> = arrayOfNulls(size)
        }

        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when it
         * recreates the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentAttendeeRequest> = AttendeeCreator()
    }
}
