/*
 * Enumerates confirmation dialog variants, parcelled the same way: the name string goes out and
 * valueOf brings the constant back.
 */
package com.sysabex.yaaniemail.ui.calendar.enums

import android.os.Parcel
import android.os.Parcelable

enum class ConfirmationDialogViewType : Parcelable {
    EXIT_CONFIRMATION,
    DELETE_APPOINTMENT_RECUR_CHOSE,
    DELETE_APPOINTMENT_CONFIRMATION_RECUR,
    DELETE_APPOINTMENT_CONFIRMATION_SINGLE,
    PAST_EVENT_CONFIRMATION,
    CANCEL_EVENT_CONFIRMATION_ALL,
    CANCEL_EVENT_CONFIRMATION_SINGLE,
    DATE_AND_RECUR_DOES_NOT_MATCH;

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)

    companion object {
        // @JvmField turns CREATOR into a static field on the enum class, which is where Android
        // looks for it when unparcelling.
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmationDialogViewType> = object :
            Parcelable.Creator<ConfirmationDialogViewType> {
            override fun createFromParcel(parcel: Parcel): ConfirmationDialogViewType =
                ConfirmationDialogViewType.valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<ConfirmationDialogViewType?> =
                arrayOfNulls(size)
        }
    }
}
