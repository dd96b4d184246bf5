/*
 * Lists the four outcomes of a recurring-appointment action and makes them Parcelable by writing
 * each constant's name as a string, so parcels depend on constant names rather than declaration
 * order.
 */
package com.sysabex.yaaniemail.model.calendar

import android.os.Parcel
import android.os.Parcelable

enum class AppointmentDetailRecurActionResult : Parcelable {
    DELETE_SINGLE, DELETE_RECURRENT, CANCEL_SINGLE, CANCEL_ALL;

    @Suppress("unused")
    class AppointmentDetailRecurActionResultCreator :
        Parcelable.Creator<AppointmentDetailRecurActionResult> {
        override fun createFromParcel(parcel: Parcel): AppointmentDetailRecurActionResult =
            enumValueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<AppointmentDetailRecurActionResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentDetailRecurActionResult> =
            AppointmentDetailRecurActionResultCreator()
    }
}
