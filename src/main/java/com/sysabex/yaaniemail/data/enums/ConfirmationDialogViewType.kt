/*
 * Identifies which confirmation dialog to show. It is parcelled by constant name so it can travel
 * in bundles and arguments.
 */
package com.sysabex.yaaniemail.data.enums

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

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    /**
     * The companion object is itself named CREATOR, so Kotlin exposes it as the static CREATOR
     * field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<ConfirmationDialogViewType> {
        override fun createFromParcel(parcel: Parcel): ConfirmationDialogViewType {
            // valueOf throws IllegalArgumentException for an unknown name, and a null read fails
            // at !!.
            return ConfirmationDialogViewType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ConfirmationDialogViewType?> {
            return arrayOfNulls(size)
        }
    }
}
