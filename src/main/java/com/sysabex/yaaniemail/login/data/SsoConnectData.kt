/*
 * Holds three nullable strings from an SSO result and moves them through a Parcel, where the read
 * order in CREATOR must match the write order in writeToParcel.
 */
package com.sysabex.yaaniemail.login.data

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrEmpty

data class SsoConnectData(
    val token: String?,
    val resultCode: String?,
    val resultName: String?,
) :
    Parcelable {
    /**
     * Depends on token alone; resultCode and resultName play no part.
     */
    val isSuccessfulResult get() = token.isNotNullOrEmpty

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SsoConnectData> {
            // Reads token, resultCode, then resultName, the order writeToParcel writes them.
            override fun createFromParcel(source: Parcel) = SsoConnectData(
                source.readString(),
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int): Array<SsoConnectData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(token)
        writeString(resultCode)
        writeString(resultName)
    }
}
