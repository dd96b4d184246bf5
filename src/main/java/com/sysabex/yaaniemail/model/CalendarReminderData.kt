/*
 * Holds one appointment alarm's ids, owning account and times; Parcelize generates the Parcel
 * code, so every property type must be one Parcelize can write.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcelable
import com.sysabex.yaaniemail.data.models.AppointmentAlarm
import java.time.OffsetDateTime
import kotlinx.parcelize.Parcelize

@Parcelize
data class CalendarReminderData(
    val appointmentDetailAlarm: AppointmentAlarm?,
    val appointmentAlarmId: Int,
    val appointmentOfflineAlarmId: Int?,
    val appointmentLocalId: String,
    val accountId: String,
    val alarmTime: OffsetDateTime?,
    val startTime: OffsetDateTime?
): Parcelable
