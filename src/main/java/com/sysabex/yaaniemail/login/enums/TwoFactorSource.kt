/*
 * Two constants parcelled by name: writeToParcel writes the name and CREATOR restores it with
 * valueOf.
 */
package com.sysabex.yaaniemail.login.enums

import android.os.Parcel
import android.os.Parcelable

enum class TwoFactorSource :Parcelable{
    FORGOT_PASSWORD,
    LOGIN;

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TwoFactorSource> {
            // A null or unknown string makes this throw instead of returning a default.
            override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<TwoFactorSource?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
}
