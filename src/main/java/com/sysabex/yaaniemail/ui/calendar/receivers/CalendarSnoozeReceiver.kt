package com.sysabex.yaaniemail.ui.calendar.receivers

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.sysabex.yaaniemail.data.requests.AppointmentSnoozeRequest
import com.sysabex.yaaniemail.data.requests.SnoozeApptItem
import com.sysabex.yaaniemail.model.calendar.CalendarReminderData
import com.sysabex.yaaniemail.ui.calendar.enums.ReminderOperationType
import com.sysabex.yaaniemail.ui.calendar.helpers.CalendarStringHelper
import com.sysabex.yaaniemail.ui.calendar.work.ReminderOperationWork
import com.sysabex.yaaniemail.ui.calendar.work.SnoozeAppointmentInsertWork
import com.sysabex.yaaniemail.ui.calendar.work.SnoozeAppointmentRequestWork
import com.sysabex.yaaniemail.utils.datetime.epochMilli
import logging.AppLogger
import org.koin.core.component.KoinComponent
import model.SnoozeAppointmentData

/**
 * A BroadcastReceiver to handle snooze actions from calendar appointment reminders.
 *
 * When a user chooses to snooze an appointment reminder, this receiver is triggered.
 * It is responsible for:
 * 1.  Cancelling the original notification.
 * 2.  Enqueueing work that stores the appointment's snoozed alarm time.
 * 3.  Rescheduling the alarm for the new snoozed time.
 * 4.  Sending a request to the server to reflect the snoozed status.
 *
 * This class extends [BroadcastReceiver] to receive the broadcast and implements [KoinComponent].
 */
class CalendarSnoozeReceiver :
  BroadcastReceiver(),
  KoinComponent {
  /**
   * Cancels the notification associated with the appointment.
   * Uses the offline alarm ID if present, otherwise the alarm ID, to cancel the notification
   * from the NotificationManager.
   *
   * @param context The context.
   * @param appointmentDetail Details of the appointment, containing notification IDs.
   */
  private fun cancelNotification(
    context: Context,
    appointmentDetail: CalendarReminderData
  ) {
    // The service is cast without a null check, so a missing NotificationManager would throw here.
    val notificationManager: NotificationManager =
      context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    appointmentDetail.appointmentAlarmId.let {
      // The offline alarm ID takes precedence; the alarm ID is used only when the offline ID is
      // null, so both must match the ID the notification was posted with.
      notificationManager.cancel(appointmentDetail.appointmentOfflineAlarmId ?: it)
    }
  }

  /**
   * Called when the BroadcastReceiver is receiving an Intent broadcast.
   * This method handles the snooze action for an appointment reminder.
   *
   * Extracts appointment details (CalendarReminderData Parcelable) and the invite ID from the intent.
   * If they are successfully extracted:
   * 1. Cancels the existing notification.
   * 2. Calculates and adjusts the new snoozed alarm time.
   * 3. Enqueues a [SnoozeAppointmentInsertWork] with the new snoozed time.
   * 4. Enqueues a [ReminderOperationWork] to reschedule the local device alarm.
   * 5. Enqueues a [SnoozeAppointmentRequestWork] to update the server with the new snoozed time.
   *
   * Logs various steps of the snooze operation.
   *
   * @param context The Context in which the receiver is running.
   * @param intent The Intent being received, expected to contain [CalendarReminderData] Parcelable extra.
   */
  override fun onReceive(
    context: Context?,
    intent: Intent?
  ) {
    AppLogger.log("snooze action received")
    // From TIRAMISU on, the typed overload is used; older versions use the deprecated untyped call
    // and a safe cast, so a wrong type yields null.
    val appointmentDetail =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        intent?.getParcelableExtra(
          "calendarReminderDataForSnooze",
          CalendarReminderData::class.java
        )
      } else {
        @Suppress("DEPRECATION")
        intent?.getParcelableExtra(
          "calendarReminderDataForSnooze"
        ) as? CalendarReminderData
      }

    val appointmentInviteId = intent?.getStringExtra("calendarSnoozeInviteId")
    // The whole snooze is skipped if the reminder data, the context or the invite ID is missing;
    // nothing is cancelled or rescheduled then.
    if (appointmentDetail != null && context != null && appointmentInviteId != null) {
      AppLogger.log(appointmentDetail.accountId)
      // The notification is cancelled first, so the reminder disappears even if the work enqueued
      // below fails later.
      cancelNotification(context, appointmentDetail)
      // The new time is derived from the current alarm time and the appointment start, not from
      // the time of the tap.
      val snoozedAlarmTime =
        CalendarStringHelper.adjustAlarmTime(
          beforeAlarmDateTime = appointmentDetail.alarmTime,
          startDateTime = appointmentDetail.startTime
        )
      AppLogger.log("snoozed time $snoozedAlarmTime")
      val data =
        SnoozeAppointmentData(
          localId = appointmentDetail.appointmentLocalId,
          alarmTime = snoozedAlarmTime,
          alarmId = appointmentDetail.appointmentAlarmId
        )

      AppLogger.log("calendar snoozed with localId ${appointmentDetail.appointmentLocalId}")
      // The snoozed time is stored before the SCHEDULE operation is enqueued, which looks the
      // reminder up by its local ID.
      SnoozeAppointmentInsertWork.enqueue(context, appointmentDetail.accountId, data)
      ReminderOperationWork.enqueueWork(
        context,
        localId = appointmentDetail.appointmentLocalId,
        accountId = appointmentDetail.accountId,
        reminderOperationType = ReminderOperationType.SCHEDULE
      )
      // The server request carries the invite ID, not the local ID, which is why that extra is
      // required.
      SnoozeAppointmentRequestWork.enqueue(
        context,
        appointmentDetail.accountId,
        AppointmentSnoozeRequest(
          listOf(
            SnoozeApptItem(
              appointmentInviteId,
              snoozedAlarmTime?.epochMilli() ?: 0L
            )
          )
        )
      )
    } else {
      AppLogger.log("context or appointmentDetail is null")
    }
  }

  companion object
}
