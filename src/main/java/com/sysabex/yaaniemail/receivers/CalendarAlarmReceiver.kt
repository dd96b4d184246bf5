/*
 * Turns a fired calendar alarm broadcast into a ShowNotificationWorker job. It reads the reminder
 * id and account id from the intent extras, looks the account up through the Koin-provided
 * AccountManager, and schedules the worker only when the context, the reminder id and the account
 * are all present. Otherwise it just logs. The action check at the end runs separately and only
 * logs.
 */
package com.sysabex.yaaniemail.receivers

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.findAccount
import com.sysabex.yaaniemail.accounts.toWorkerAccount
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.work.ShowNotificationWorker
import logging.AppLogger
import org.koin.core.component.KoinComponent

class CalendarAlarmReceiver : BroadcastReceiver(), KoinComponent {

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.logger.info("Alarm on Receive")
        val alarmType = intent?.getStringExtra("calendarReminderLocalId")
        val accountId = intent?.getStringExtra("calendarReminderAccountId")

        // The lookup runs before any null check, so a missing account id extra is passed to
        // findAccount as it is.
        val account = getKoin().get<AccountManager>().findAccount(accountId)

        if (alarmType != null && context != null && account != null) {
            AppLogger.logger.info("show notification work schedule for $alarmType")
            ShowNotificationWorker.schedule(context, alarmType, account.toWorkerAccount())
        } else {
            // Only the account id goes through LogFormatter; the context and reminder id are
            // printed as they are.
            AppLogger.logger.info("Notification cant show $context or $alarmType or ${accountId?.let { LogFormatter.format(it) }} is null")
        }

        // This runs whether or not a worker was scheduled above, and for the exact-alarm
        // permission change it only logs.
        when (intent?.action) {
            AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED -> {
                AppLogger.logger.info("Received ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED")
            }
        }
    }

    companion object
}
