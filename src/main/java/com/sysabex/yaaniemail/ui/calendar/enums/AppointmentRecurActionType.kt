/*
 * Lets the two recurring-appointment actions cross process boundaries by writing each constant's
 * name as a string. The CREATOR companion rebuilds the constant from that name through
 * ParcelCreator.
 */
package com.sysabex.yaaniemail.ui.calendar.enums

import android.os.Parcel
import android.os.Parcelable

enum class AppointmentRecurActionType : Parcelable {
    DELETE,
    CANCEL;

    class ParcelCreator : Parcelable.Creator<AppointmentRecurActionType> {
        override fun createFromParcel(source: Parcel): AppointmentRecurActionType {
            // A null or unmatched string throws here, so only names that writeToParcel wrote can
            // be read back.
            return AppointmentRecurActionType.valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<AppointmentRecurActionType?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
    }

    companion object CREATOR: Parcelable.Creator<AppointmentRecurActionType> by AppointmentRecurActionType.ParcelCreator()
}
