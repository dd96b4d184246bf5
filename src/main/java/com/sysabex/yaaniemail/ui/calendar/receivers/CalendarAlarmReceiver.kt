package com.sysabex.yaaniemail.ui.calendar.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sysabex.yaaniemail.ui.calendar.work.ShowNotificationWork
import logging.AppLogger

/**
 * A BroadcastReceiver to handle alarm events for calendar reminders.
 *
 * It processes the intent to retrieve the reminder's local ID and account ID, then schedules a
 * [ShowNotificationWork] to display the notification to the user. It also logs the receipt of
 * exact alarm permission state changes.
 */
class CalendarAlarmReceiver : BroadcastReceiver() {
  /**
   * Called when the BroadcastReceiver is receiving an Intent broadcast.
   *
   * Extracts the reminder's local ID and account ID from the intent extras. If these are available
   * and the context is not null, it enqueues a [ShowNotificationWork] to display the reminder notification.
   * Logs the incoming alarm event and specific actions like exact alarm permission state changes.
   *
   * @param context The Context in which the receiver is running.
   * @param intent The Intent being received.
   */
  override fun onReceive(
    context: Context?,
    intent: Intent?
  ) {
    AppLogger.log("Alarm on Receive")
    // Both extras must be present; a missing local ID or account ID means no work is enqueued and
    // only a log line is written.
    val calendarReminderLocalId = intent?.getStringExtra("calendarReminderLocalId")
    val accountId = intent?.getStringExtra("calendarReminderAccountId")
    if (calendarReminderLocalId != null && context != null && accountId != null) {
      AppLogger.log("show notification work schedule for $calendarReminderLocalId")
      // The notification is shown from enqueued work rather than inside onReceive, which must
      // return quickly.
      ShowNotificationWork.enqueue(context, calendarReminderLocalId, accountId)
    } else {
      AppLogger.log("Notification cant show $context or $calendarReminderLocalId or $accountId is null")
    }
    // The permission-change action is only logged here; it runs after the extras check, so such a
    // broadcast also logs the "cant show" line.
    intent?.action?.let {
      when (it) {
        "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED" -> {
          AppLogger.log("Received ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED")
        }
      }
    }
  }

  companion object
}
