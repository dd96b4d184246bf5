/*
 * Holds a code, a state and an error, and moves them through a Parcel in that order. Code and
 * error may be null; state may not, and createFromParcel enforces this with !!.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcel
import android.os.Parcelable

data class MobileConnectData(
        val code: String?,
        val state: String,
        val error: String?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Returns true only when code is non-null and has a non-whitespace character: null or " "
     * gives false, "abc" gives true. Error is not consulted.
     */
    fun isSuccessfulResult() = code?.isNotBlank() == true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(code)
            writeString(state)
            writeString(error)
        }
    }

    companion object CREATOR : Parcelable.Creator<MobileConnectData> {
        override fun createFromParcel(source: Parcel): MobileConnectData {
            return with(source) {
                MobileConnectData(
                        code = readString(),
                        state = readString()!!,
                        error = readString()
                )
            }
        }

        override fun newArray(size: Int): Array<MobileConnectData?> {
            return arrayOfNulls(size)
        }
    }
}
