/*
 * Holds the detailed parts of a recurrence rule (month days, positions, weekdays and months) and
 * parcels them in one order shared by writeToParcel and createFromParcel. The String lists use the
 * Parcel's own list encoding, which records null by itself. The Int list uses a manual encoding of
 * a flag and a size.
 */
package com.sysabex.yaaniemail.model.appointmentdetail

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class AppointmentRecurCustom(
    @SerializedName("recurrence_by_month_day")
    val recurrenceByMonthDay: List<String>? = null,
    @SerializedName("recurrence_pos_list")
    val recurrencePosList: List<Int>? = null,
    @SerializedName("recurrence_days")
    val recurrenceDays: List<String>?,
    @SerializedName("recurrence_by_month")
    val recurrenceByMonth: List<String>? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeStringList(recurrenceByMonthDay)
            // The position list is written as a presence flag, then the size, then each value. For
            // example, [1, -1] writes 1, 2, 1, -1, and null writes only 0.
            if (recurrencePosList != null) {
                writeInt(1)
                writeInt(recurrencePosList.size)
                recurrencePosList.forEach { writeInt(it) }
            } else {
                writeInt(0)
            }
            writeStringList(recurrenceDays)
            writeStringList(recurrenceByMonth)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppointmentRecurCustom> {
        override fun createFromParcel(parcel: Parcel): AppointmentRecurCustom {
            return with(parcel) {
                AppointmentRecurCustom(
                    recurrenceByMonthDay = createStringArrayList(),
                    recurrencePosList = if (readInt() != 0) {
                        val size = readInt()
                        ArrayList<Int>(size).also { list ->
                            repeat(size) {
                                list.add(readInt())
                            }
                        }
                    } else {
                        null
                    },
                    recurrenceDays = createStringArrayList(),
                    recurrenceByMonth = createStringArrayList()
                )
            }
        }

        override fun newArray(size: Int): Array<AppointmentRecurCustom?> {
            return arrayOfNulls(size)
        }
    }
}
