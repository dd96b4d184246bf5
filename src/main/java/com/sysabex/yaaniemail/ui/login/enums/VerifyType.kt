/*
 * Verification channels, each with a lowercase type string, made Parcelable by hand so a choice
 * can pass between screens.
 */
package com.sysabex.yaaniemail.ui.login.enums

import android.os.Parcel
import android.os.Parcelable

enum class VerifyType(val type: String) : Parcelable {
    MSISDN("msisdn"),
    EMAIL("email");

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This writes the constant's name, not type; CREATOR reads it back with valueOf, which
        // throws on a null or unknown name.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VerifyType> = object : Parcelable.Creator<VerifyType> {
            override fun createFromParcel(parcel: Parcel): VerifyType {
                return VerifyType.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<VerifyType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
