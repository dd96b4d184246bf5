/*
 * Holds two email strings, a mobile number, a validity flag and an account mail, and passes them
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the five fields in the same order, with the Boolean sent as an Int (1 or 0).
 */
package com.sysabex.yaaniemail.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ForgotPasswordSession(
    val otherEmail: String = "",
    val mobile: String = "",
    val isEmailValid: Boolean = false,
    val accountMail: String,
    val secretOtherEmail: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(otherEmail)
        writeString(mobile)
        writeInt(if (isEmailValid) 1 else 0)
        writeString(accountMail)
        writeString(secretOtherEmail)
    }

    companion object CREATOR : Parcelable.Creator<ForgotPasswordSession> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them. The !! checks hold
         * because every written string comes from a non-null String property.
         */
        override fun createFromParcel(source: Parcel): ForgotPasswordSession = with(source) {
            ForgotPasswordSession(
                otherEmail = readString()!!,
                mobile = readString()!!,
                isEmailValid = readInt() != 0,
                accountMail = readString()!!,
                secretOtherEmail = readString()!!
            )
        }

        override fun newArray(size: Int): Array<ForgotPasswordSession?> {
            return arrayOfNulls(size)
        }
    }
}
