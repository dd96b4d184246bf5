/*
 * Login error kinds that travel in a Parcel by constant name.
 */
package com.sysabex.yaaniemail.ui.login.data

import android.os.Parcel
import android.os.Parcelable

enum class NotAbleError : Parcelable {
    UnknownErrorLink,
    ErrorOfflineDeviceLink,
    ErrorMsisdnCode;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the name is written, so createFromParcel must read it back with valueOf.
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<NotAbleError> {
        override fun createFromParcel(parcel: Parcel): NotAbleError {
            val constantName = parcel.readString()
            // A null string throws at !!, and a name matching no constant makes valueOf throw
            // IllegalArgumentException.
            return valueOf(constantName!!)
        }

        override fun newArray(size: Int): Array<NotAbleError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

}
