/*
 * Three error constants that cross Parcel boundaries by name: writeToParcel writes the constant's
 * name and CREATOR reads it back through valueOf.
 */
package com.sysabex.yaaniemail.login.data

import android.os.Parcel
import android.os.Parcelable

enum class NotAbleError : Parcelable {
    UnknownErrorLink,
    ErrorOfflineDeviceLink,
    ErrorMsisdnCode;

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotAbleError> {
            // Throws if the string is null or matches no constant name.
            override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<NotAbleError?> = arrayOfNulls(size)

        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
}
