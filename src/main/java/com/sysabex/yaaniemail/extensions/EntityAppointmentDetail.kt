/*
 * Selects the appointments that start before now plus alarmDayLimit days and joins their ids,
 * separated by commas, into a string. One helper returns alarm ids to cancel, the other local ids
 * for reminders. Entries with no start time are dropped.
 */
package com.sysabex.yaaniemail.extensions

import com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import java.time.OffsetDateTime

fun List<AppointmentDetailEntity>.getAlarmIdsForCancel(
    alarmDayLimit: Int,
    nowDateTime: OffsetDateTime,
): String = nowDateTime.plusDays(alarmDayLimit.toLong()).let { dayLimitDateTime ->
    return@getAlarmIdsForCancel this
        .map { AppointmentDetail.fromEntity(it) }
        .filter { it.startDateTime?.isBefore(dayLimitDateTime) ?: false }
        .joinToString(",") {
            // When no offline alarm id is set, the occurrence id is used instead.
            it.offlineAlarmId?.toString() ?: AppointmentDetail.getOccurrenceId(it).toString()
        }
}

/**
 * Works on the raw entities directly, with no mapping to AppointmentDetail.
 */
fun List<AppointmentDetailEntity>.getAppointmentIdsForReminder(
    alarmDayLimit: Int,
    nowDateTime: OffsetDateTime,
): String = nowDateTime.plusDays(alarmDayLimit.toLong()).let { dayLimitDateTime ->
    return@getAppointmentIdsForReminder this
        .filter { it.startDateTime?.isBefore(dayLimitDateTime) ?: false }
        .joinToString(",") { it.localId }
}
