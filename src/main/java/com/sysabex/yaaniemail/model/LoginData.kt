/*
 * Wraps one mutable phone-number string so it can travel in a Parcel, written and read back as a
 * single string.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcel
import android.os.Parcelable

data class LoginData(
    var mobConPhoneNumber: String = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(mobConPhoneNumber)
        }
    }

    companion object CREATOR : Parcelable.Creator<LoginData> {
        /**
         * The !! holds because writeToParcel only writes the non-null field.
         */
        override fun createFromParcel(source: Parcel): LoginData {
            return with(source) {
                LoginData(
                    mobConPhoneNumber = readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<LoginData?> {
            return arrayOfNulls(size)
        }
    }
}
