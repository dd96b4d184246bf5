/*
 * Describes an appointment's recurrence rule, read from snake_case JSON keys, and lets it travel
 * in an Android Parcel. writeToParcel and createFromParcel handle the fields in one fixed order:
 * frequency, interval, until-date string, count, then the nested custom rule. A 1 or 0 presence
 * flag comes before each nullable number and before the nested object, so null values survive the
 * round trip.
 */
package com.sysabex.yaaniemail.model.appointmentdetail

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AppointmentRecur(
    @SerializedName("recurrence_freq")
    val recurrenceFreq: String?,
    @SerializedName("recurrence_interval")
    val recurrenceInterval: Int? = null,
    @SerializedName("recurrence_until_date")
    var recurrenceUntilDateString: String? = null,
    @SerializedName("recurrence_count")
    val recurrenceCount: Int? = null,
    @SerializedName("custom")
    val custom: AppointmentRecurCustom? = null

) : Parcelable {

    /**
     * Each nullable Int is written as a flag, followed by the value only when it is present. For
     * example, an interval of 2 writes 1 then 2, and a null interval writes just 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(recurrenceFreq)
            if (recurrenceInterval != null) {
                writeInt(1)
                writeInt(recurrenceInterval)
            } else {
                writeInt(0)
            }

            writeString(recurrenceUntilDateString)

            if (recurrenceCount != null) {
                writeInt(1)
                writeInt(recurrenceCount)
            } else {
                writeInt(0)
            }

            // The custom rule is written inline into the same parcel, so its fields sit directly
            // after this object's count.
            if (custom != null) {
                writeInt(1)
                custom.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
        }

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppointmentRecur> {
        /**
         * Named arguments are evaluated in source order, so each flag readInt runs just before the
         * value it guards, mirroring writeToParcel. Reordering these arguments would misalign
         * every later read.
         */
        override fun createFromParcel(parcel: Parcel): AppointmentRecur {
            return with(parcel) {
                AppointmentRecur(
                    recurrenceFreq = readString(),
                    recurrenceInterval = if (readInt() != 0) readInt() else null,
                    recurrenceUntilDateString = readString(),
                    recurrenceCount = if (readInt() != 0) readInt() else null,
                    custom = if (readInt() != 0) AppointmentRecurCustom.CREATOR.createFromParcel(this) else null
                )
            }

        }

        override fun newArray(size: Int): Array<AppointmentRecur?> {
            return arrayOfNulls(size)
        }
    }
}
