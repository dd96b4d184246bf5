/*
 * Lets the two recurring-appointment cancel choices travel in a Parcel: writeToParcel stores only
 * the constant's name, and the companion named CREATOR rebuilds it with valueOf.
 */
package com.sysabex.yaaniemail.ui.calendar.enums

import android.os.Parcel
import android.os.Parcelable

enum class AppointmentRecurCancelOption: Parcelable {
    ALL_OR_SINGLE, ALL_ONLY;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<AppointmentRecurCancelOption> {
        override fun createFromParcel(parcel: Parcel): AppointmentRecurCancelOption {
            // A null or unknown name throws instead of returning null.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AppointmentRecurCancelOption?> {
            return arrayOfNulls(size)
        }
    }
}
