/*
 * Email-only appointment recipient that is Gson-mapped and parcelable through one string.
 */
package com.sysabex.yaaniemail.services.network.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AppointmentReceiver(
    @SerializedName("email")
    val email: String
) : Parcelable {
    class AppointmentReceiverCreator : Parcelable.Creator<AppointmentReceiver> {
        override fun createFromParcel(parcel: Parcel): AppointmentReceiver {
            // A null string in the parcel fails the non-null assertion and throws.
            return AppointmentReceiver(email = parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AppointmentReceiver?> {
            return arrayOfNulls(size = size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentReceiver> = AppointmentReceiverCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the email is written, and createFromParcel reads exactly this one string back.
        parcel.writeString(email)
    }
}
