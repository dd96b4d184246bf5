/*
 * Carries one calendar reminder between Android components as a Parcel. writeToParcel and
 * createFromParcel must handle the fields in exactly the same order, or every later field is
 * misread. The nullable offline alarm id is sent as a presence int plus an optional value, and
 * both times travel as Serializable.
 */
package com.sysabex.yaaniemail.model.calendar

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.data.models.AppointmentAlarm
import java.time.OffsetDateTime

data class CalendarReminderData(
    val appointmentDetailAlarm: AppointmentAlarm?,
    val appointmentAlarmId: Int,
    val appointmentOfflineAlarmId: Int?,
    val appointmentLocalId: String,
    val accountId: String,
    val alarmTime: OffsetDateTime?,
    val startTime: OffsetDateTime?
) : Parcelable {

    @Suppress("unused")
    class CalendarReminderDataCreator :
        Parcelable.Creator<CalendarReminderData> {
        override fun createFromParcel(parcel: Parcel): CalendarReminderData =
            CalendarReminderData(
                parcel.readParcelable(CalendarReminderData::class.java.classLoader),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as OffsetDateTime?,
                parcel.readSerializable() as OffsetDateTime?
            )

        override fun newArray(size: Int): Array<CalendarReminderData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(appointmentDetailAlarm, flags)
        out.writeInt(appointmentAlarmId)
        // Presence flag, followed by the value only when it is set
        out.writeInt(if (appointmentOfflineAlarmId == null) 0 else 1)
        appointmentOfflineAlarmId?.also(out::writeInt)
        out.writeString(appointmentLocalId)
        out.writeString(accountId)
        out.writeSerializable(alarmTime)
        out.writeSerializable(startTime)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CalendarReminderData> =
            CalendarReminderDataCreator()
    }
}
