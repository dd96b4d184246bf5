/*
 * Lists the cancel choices offered for recurring appointments. Each value goes into a Parcel as
 * its constant name and is restored with valueOf.
 */
package com.sysabex.yaaniemail.data.enums

import android.os.Parcel
import android.os.Parcelable

enum class AppointmentRecurCancelOption : Parcelable {

    ALL_OR_SINGLE,

    ALL_ONLY;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentRecurCancelOption> = object : Parcelable.Creator<AppointmentRecurCancelOption> {
            override fun createFromParcel(parcel: Parcel): AppointmentRecurCancelOption {
                // Renaming a constant breaks reading parcels written under the old name. A null
                // string throws through !!.
                return AppointmentRecurCancelOption.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<AppointmentRecurCancelOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
