package alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.sysabex.yaaniemail.model.calendar.CalendarReminderData
import com.sysabex.yaaniemail.ui.calendar.receivers.CalendarAlarmReceiver
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import logging.AppLogger

/**
 * Sets and clears the exact alarms of appointment reminders. Each alarm is a broadcast to
 * [CalendarAlarmReceiver] with the reminder's local id and account id; the alarm id is the request
 * code of its PendingIntent, so [cancelAlarm] with the same id clears it.
 */
class ReminderAlarmManager(
    private val context: Context,
    private val dateTimeProvider: DateTimeProvider
) {
    private val alarmManager: AlarmManager
        get() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    fun scheduleReminder(alarmReminderData: CalendarReminderData) {
        val alarmTime = alarmReminderData.alarmTime ?: return
        // A reminder whose time has passed is not set.
        if (alarmTime.isBefore(dateTimeProvider.now())) {
            AppLogger.log("reminder ${alarmReminderData.appointmentAlarmId} not set, $alarmTime is past")
            return
        }
        val triggerAt = alarmTime.toInstant().toEpochMilli()
        val pendingIntent = pendingIntent(alarmReminderData.appointmentAlarmId, alarmReminderData)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
        }
        AppLogger.log("reminder ${alarmReminderData.appointmentAlarmId} set at $alarmTime")
    }

    fun cancelAlarm(alarmId: Int) {
        alarmManager.cancel(pendingIntent(alarmId, null))
        AppLogger.log("reminder $alarmId cancelled")
    }

    private fun pendingIntent(alarmId: Int, data: CalendarReminderData?): PendingIntent {
        val intent = Intent(context, CalendarAlarmReceiver::class.java)
        if (data != null) {
            intent.putExtra("calendarReminderLocalId", data.appointmentLocalId)
            intent.putExtra("calendarReminderAccountId", data.accountId)
        }
        return PendingIntent.getBroadcast(
            context,
            alarmId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
