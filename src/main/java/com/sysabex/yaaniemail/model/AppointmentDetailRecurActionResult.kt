/*
 * Names four outcomes for an action on a recurring appointment, deleting or cancelling one
 * occurrence or all, and carries each through a Parcel as its constant name.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcel
import android.os.Parcelable

enum class AppointmentDetailRecurActionResult : Parcelable {
    DELETE_SINGLE,
    DELETE_RECURRENT,
    CANCEL_SINGLE,
    CANCEL_ALL;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<AppointmentDetailRecurActionResult> {
        override fun createFromParcel(parcel: Parcel): AppointmentDetailRecurActionResult {
            // valueOf throws if the stored name matches no constant, so renaming a constant breaks
            // reading of it.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AppointmentDetailRecurActionResult?> {
            return arrayOfNulls(size)
        }
    }
}
