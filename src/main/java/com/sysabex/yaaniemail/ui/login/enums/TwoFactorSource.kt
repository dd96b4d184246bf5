/*
 * Records whether a two-factor step began from forgot-password or from login, and is made
 * Parcelable by hand so it can pass between screens.
 */
package com.sysabex.yaaniemail.ui.login.enums

import android.os.Parcel
import android.os.Parcelable

enum class TwoFactorSource : Parcelable {
    FORGOT_PASSWORD,
    LOGIN;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the constant's name is written; CREATOR reads it back with valueOf, which throws on
        // a null or unknown name.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TwoFactorSource> = object : Parcelable.Creator<TwoFactorSource> {
            override fun createFromParcel(parcel: Parcel): TwoFactorSource {
                return TwoFactorSource.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<TwoFactorSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
