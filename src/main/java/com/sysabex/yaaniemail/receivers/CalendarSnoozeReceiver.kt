/*
 * Handles the snooze action of a calendar reminder notification. It reads the reminder data and
 * invite id from the intent and cancels the shown alarm notification. It then computes the snooze
 * time and queues three workers: one stores the snooze locally, one reschedules the reminder, and
 * one sends the snooze request to the server. Nothing is cancelled or queued unless the context,
 * the reminder data and the invite id are all present.
 */
package com.sysabex.yaaniemail.receivers

import snooze.SnoozeItem
import snooze.SnoozeRequestBody
import appointment.AppointmentSnooze
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import calendar.DateFormatter
import com.sysabex.yaaniemail.enums.ReminderOperationType
import com.sysabex.yaaniemail.model.CalendarReminderData
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.datetime.toMillis
import com.sysabex.yaaniemail.work.ReminderOperationWorker
import com.sysabex.yaaniemail.work.SnoozeAppointmentInsertWorker
import com.sysabex.yaaniemail.work.SnoozeAppointmentRequestWorker
import logging.AppLogger
import org.koin.core.component.KoinComponent

class CalendarSnoozeReceiver : BroadcastReceiver(), KoinComponent {

    companion object

    private fun cancelAlarmNotification(
        context: Context,
        alarmId: Int,
        offlineAlarmId: Int?
    ) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The offline alarm id takes priority when set. For example, offline 7 and alarm 3 cancels
        // notification 7, and offline null cancels 3.
        notificationManager.cancel(offlineAlarmId ?: alarmId)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.logger.info("snooze action received")
        val reminderData: CalendarReminderData? = intent?.let {
            // API 33 and up use the typed overload. Older versions read an untyped Parcelable and
            // use a safe cast, so an extra of another type yields null and the whole snooze is
            // skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra(
                    "calendarReminderDataForSnooze",
                    CalendarReminderData::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>("calendarReminderDataForSnooze")
                        as? CalendarReminderData
            }
        }
        val appointmentDetail =
            intent?.getStringExtra("calendarSnoozeInviteId")

        if (reminderData != null && context != null && appointmentDetail != null) {
            AppLogger.logger.info(LogFormatter.format(reminderData.accountId))
            cancelAlarmNotification(
                context,
                reminderData.appointmentAlarmId,
                reminderData.appointmentOfflineAlarmId
            )

            // The result is nullable. It is stored as is in the local snooze record, but the
            // server request below turns null into 0L millis.
            val snoozeTime = DateFormatter.calculateSnoozeTime(reminderData.alarmTime, reminderData.startTime)
            AppLogger.logger.info("snoozed time $snoozeTime")

            val appointmentSnooze =
                AppointmentSnooze(
                    appointmentLocalId = reminderData.appointmentLocalId,
                    snoozedTime = snoozeTime,
                    alarmId = reminderData.appointmentAlarmId
                )
            AppLogger.logger.info("calendar snoozed with localId ${reminderData.appointmentLocalId}")
            // All three workers get the same account id. The local insert and the reminder
            // reschedule both key on appointmentLocalId, while the server request keys on the
            // invite id string.
            SnoozeAppointmentInsertWorker.enqueue(
                context = context,
                accountId = reminderData.accountId,
                appointmentSnooze = appointmentSnooze
            )
            ReminderOperationWorker.enqueue(
                context = context,
                reminderLocalId = reminderData.appointmentLocalId,
                operationId = ReminderOperationType.SCHEDULE,
                accountId = reminderData.accountId
            )
            SnoozeAppointmentRequestWorker.enqueue(
                context = context,
                accountId = reminderData.accountId,
                snoozeRequestBody = SnoozeRequestBody(
                    listOf(SnoozeItem(appointmentDetail, snoozeTime?.let { it.toMillis() } ?: 0L))
                )
            )

        } else {
            AppLogger.logger.info("context or appointmentDetail is null")
        }
    }
}
