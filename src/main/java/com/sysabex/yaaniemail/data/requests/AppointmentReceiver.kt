/*
 * Wraps one receiver email address as a Gson body and as a Parcelable that holds only that string.
 */
package com.sysabex.yaaniemail.data.requests

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AppointmentReceiver(
        @SerializedName("email")
        val email: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
    }

    companion object {
        class ReceiverCreator : Parcelable.Creator<AppointmentReceiver> {

            override fun createFromParcel(source: Parcel): AppointmentReceiver {
                // The !! throws if the parcel holds a null string at this position.
                return AppointmentReceiver(
                        email = source.readString()!!
                )
            }


            override fun newArray(size: Int): Array<AppointmentReceiver?> = arrayOfNulls(size)
        }

        /**
         * JvmField makes CREATOR a static field, the form Android reads when it recreates the
         * object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentReceiver> = ReceiverCreator()
    }
}
