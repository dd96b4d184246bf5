/*
 * Recurrence choices for appointments, each paired with the string the API uses and with whether
 * it may be offered for selection. It is parcelled by constant name.
 */
package com.sysabex.yaaniemail.data.types

import android.os.Parcel
import android.os.Parcelable

enum class AppointmentRecurrenceType(
    val apiValue: String,
    val isSelectable: Boolean
) : Parcelable {
    NEVER("", true),
    DAILY("DAY", true),
    WEEKLY("WEEK", true),
    MONTHLY("MONTH", true),
    YEARLY("YEAR", true),
    /**
     * NEVER and CUSTOM share an empty apiValue, so fromApiValue matches NEVER first and never
     * returns CUSTOM.
     */
    CUSTOM("", false);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    class ParcelCreator : Parcelable.Creator<AppointmentRecurrenceType?> {
        override fun createFromParcel(parcel: Parcel): AppointmentRecurrenceType {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AppointmentRecurrenceType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR = ParcelCreator()
        fun fromApiValue(apiValue: String?): AppointmentRecurrenceType {
            for (type in values()) {
                if (type.apiValue == apiValue) {
                    return type
                }
            }
            // A null or unmatched value also falls back to NEVER.
            return NEVER
        }
    }
}
