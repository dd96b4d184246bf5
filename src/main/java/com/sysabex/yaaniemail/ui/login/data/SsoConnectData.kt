/*
 * Result of an SSO connection that can be passed in a Parcel as three nullable strings.
 */
package com.sysabex.yaaniemail.ui.login.data

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrEmpty

data class SsoConnectData(
        val token: String?,
        val resultCode: String?,
        val resultName: String?
    ): Parcelable {

        fun isSuccessfulResult(): Boolean {
            // Success depends only on a non-empty token; resultCode and resultName are not
            // checked.
            return token.isNotNullOrEmpty
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The write order token, resultCode, resultName must match the read order in
            // createFromParcel.
            out.writeString(token)
            out.writeString(resultCode)
            out.writeString(resultName)
        }

        class Creator : Parcelable.Creator<SsoConnectData> {
            override fun createFromParcel(parcel: Parcel): SsoConnectData {
                return SsoConnectData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SsoConnectData?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }
    }
