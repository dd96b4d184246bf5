/*
 * Carries a refresh token, its expiry time kept as an unparsed string, and an integer id, and can
 * be decoded from JSON or passed between Android components as a Parcelable.
 */
package com.sysabex.yaaniemail.data.responses

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * No property has a default, so decoding fails if refresh_token, expire_time or id is missing from
 * the JSON.
 */
@Serializable
data class RefreshTokenInfo(
    @SerialName("refresh_token") val refreshToken: String,
    @SerialName("expire_time") val expireTime: String,
    val id: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RefreshTokenInfo> = object : Parcelable.Creator<RefreshTokenInfo> {
            override fun createFromParcel(parcel: Parcel): RefreshTokenInfo {
                // The reading order must match writeToParcel: two strings, then the int.
                return RefreshTokenInfo(parcel.readString()!!, parcel.readString()!!, parcel.readInt())
            }

            override fun newArray(size: Int): Array<RefreshTokenInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(refreshToken)
            writeString(expireTime)
            writeInt(id)
        }
    }
}
