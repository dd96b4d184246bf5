/*
 * Represents an appointment's recurrence rule, filled from JSON through the Gson field names and
 * also parcelable. Nullable numbers and the optional custom block are written as a 0/1 presence
 * flag and then the value when present. The Parcel constructor reads that flag first and then
 * decides whether to read the value, in the same order as writeToParcel.
 */
package com.sysabex.yaaniemail.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppointmentRecur(
    @SerializedName("recurrence_freq") val recurrenceFreq: String?,
    @SerializedName("recurrence_interval") val recurrenceInterval: Int? = null,
    @SerializedName("recurrence_until_date") var recurrenceUntilDateString: String? = null,
    @SerializedName("recurrence_count") val recurrenceCount: Int? = null,
    @SerializedName("custom") val custom: AppointmentRecurCustom? = null
) : Parcelable {
    /**
     * For example, an interval of 2 is written as 1, 2, and the read gives 2. A null interval
     * writes only 0, so the reader skips the second readInt. Strings are read directly because
     * writeString carries null itself.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else AppointmentRecurCustom.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(recurrenceFreq)
        if (recurrenceInterval == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(recurrenceInterval)
        }
        out.writeString(recurrenceUntilDateString)

        if (recurrenceCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(recurrenceCount)
        }

        // The nested object continues in the same parcel position. Its own writeToParcel must
        // match AppointmentRecurCustom.CREATOR's read order.
        if (custom == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            custom.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR becomes the static field the Parcelable mechanism requires.
     */
    companion object CREATOR : Parcelable.Creator<AppointmentRecur> {
        override fun createFromParcel(parcel: Parcel): AppointmentRecur {
            return AppointmentRecur(parcel)
        }

        override fun newArray(size: Int): Array<AppointmentRecur?> {
            return arrayOfNulls(size)
        }
    }
}
