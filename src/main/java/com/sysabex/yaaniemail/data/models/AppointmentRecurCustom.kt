/*
 * Holds an appointment's custom recurrence rules, which Gson reads from JSON through the
 * serialized names and which is passed between Android components as a Parcelable. writeToParcel
 * and createFromParcel must handle the four lists in the same order: month days, positions, days,
 * then months.
 */
package com.sysabex.yaaniemail.data.models

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class AppointmentRecurCustom(
    @field:SerializedName("recurrence_by_month_day")
    val recurrenceByMonthDay: List<String>? = null,
    @field:SerializedName("recurrence_pos_list")
    val recurrencePosList: List<Int>? = null,
    @field:SerializedName("recurrence_days")
    val recurrenceDays: List<String>?,
    @field:SerializedName("recurrence_by_month")
    val recurrenceByMonth: List<String>? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Each string list goes through writeStringList, which records a null list itself, so only the
     * Int list needs a hand-written presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(recurrenceByMonthDay)
        // presence flag, then the size and the elements
        if (recurrencePosList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(recurrencePosList.size)
            for (position in recurrencePosList) {
                parcel.writeInt(position)
            }
        }
        parcel.writeStringList(recurrenceDays)
        parcel.writeStringList(recurrenceByMonth)
    }

    companion object CREATOR : Parcelable.Creator<AppointmentRecurCustom> {
        override fun createFromParcel(parcel: Parcel): AppointmentRecurCustom {
            val recurrenceByMonthDay = parcel.createStringArrayList()
            // A zero flag restores null; otherwise the size comes next, so [1, 3] is read back
            // from the ints 1, 2, 1, 3.
            val recurrencePosList: ArrayList<Int>? = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt()
                ArrayList<Int>(count).also { list ->
                    var index = 0
                    while (index != count) {
                        list.add(parcel.readInt())
                        index++
                    }
                }
            }
            // The last two reads happen inline in argument order, so recurrenceDays is read before
            // recurrenceByMonth, which matches the write order.
            return AppointmentRecurCustom(
                recurrenceByMonthDay,
                recurrencePosList,
                parcel.createStringArrayList(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<AppointmentRecurCustom?> {
            return arrayOfNulls(size)
        }
    }
}
