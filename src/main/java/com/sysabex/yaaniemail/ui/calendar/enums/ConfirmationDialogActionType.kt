/*
 * Enumerates actions a confirmation dialog can trigger, made Parcelable by writing the constant's
 * name and reading it back with valueOf in CREATOR.
 */
package com.sysabex.yaaniemail.ui.calendar.enums

import android.os.Parcel
import android.os.Parcelable

enum class ConfirmationDialogActionType : Parcelable {
    EXIT_CONFIRMATION,
    DELETE_APPOINTMENT_RECUR_SINGLE,
    DELETE_APPOINTMENT_RECUR_ALL,
    DELETE_APPOINTMENT_SINGLE,
    PAST_EVENT_SEND,
    CANCEL_ALL,
    CANCEL_SINGLE,
    DELETE_APPOINTMENT_CONFIRMATION_SINGLE,
    DELETE_APPOINTMENT_CONFIRMATION_RECUR;

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)

    companion object {
        // @JvmField makes CREATOR a static field on the enum class, which is where Android's
        // Parcel machinery looks for it.
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmationDialogActionType> = object :
            Parcelable.Creator<ConfirmationDialogActionType> {
            override fun createFromParcel(parcel: Parcel): ConfirmationDialogActionType =
                ConfirmationDialogActionType.valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<ConfirmationDialogActionType?> =
                arrayOfNulls(size)
        }
    }
}
