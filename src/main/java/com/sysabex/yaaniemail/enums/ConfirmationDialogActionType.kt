/*
 * Lists the actions a confirmation dialog can stand for and makes each one Parcelable, so a value
 * can travel in a Bundle and be rebuilt from its constant name.
 */
package com.sysabex.yaaniemail.enums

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
    DELETE_APPOINTMENT_CONFIRMATION_RECUR,
    ;

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // Only the constant name is written, so renaming a constant breaks reading any parcel
        // written under the old name.
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmationDialogActionType> =
            object : Parcelable.Creator<ConfirmationDialogActionType> {
                override fun createFromParcel(parcel: Parcel): ConfirmationDialogActionType {
                    // A null string throws NullPointerException here, and an unknown name throws
                    // IllegalArgumentException from valueOf.
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ConfirmationDialogActionType?> = arrayOfNulls(size)
            }
    }
}
