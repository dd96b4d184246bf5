/*
 * Turns an appointment into expanded notification text and logs when a notification is shown.
 * showNotification only writes debug logs with the account and alarm ids. buildNotification
 * delegates to a private extension that joins a time line and a location line into a BigTextStyle.
 */
package com.sysabex.yaaniemail.ui.calendar.work

import android.content.Context
import androidx.core.app.NotificationCompat
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.ui.email.messages.helpers.EventTextHelper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import logging.AppLogger

fun showNotification(appointmentDetail: AppointmentDetail, id: Int) {
    getLogNotificationMessage(appointmentDetail, id)
}

fun buildNotification(
    appointmentDetail: AppointmentDetail,
    context: Context,
    isBusinessAccount: Boolean,
    dateTimeProvider: DateTimeProvider
): NotificationCompat.BigTextStyle {
    return appointmentDetail.buildNotificationContent(
        context,
        isBusinessAccount,
        dateTimeProvider
    )
}

private fun getLogNotificationMessage(appointmentDetail: AppointmentDetail, alarmId: Int) {
    AppLogger.d("Showing notification for account " + appointmentDetail.email)
    AppLogger.d("offline alarm id " + appointmentDetail.offlineAlarmId + " or alarm id " + alarmId)
}

private fun AppointmentDetail.buildNotificationContent(
    context: Context,
    isBusinessAccount: Boolean,
    dateTimeProvider: DateTimeProvider
): NotificationCompat.BigTextStyle {
    val builder = NotificationCompat.BigTextStyle()
    // All-day events skip the formatted time text and show only the all-day string.
    val text = if (isAllDay) {
        context.getString(StringResources.all_day)
    } else {
        EventTextHelper.buildAppointmentText(
            context,
            isBusinessAccount,
            this,
            dateTimeProvider
        )
    }

    // Both a null and an empty location fall back to the no-location resource.
    val locationText = if (location.isNullOrEmpty()) {
        context.getString(StringResources.no_location)
    } else {
        location
    }
    // The two parts are joined by a newline with a space on each side, so "All day" and "Room 4"
    // give "All day ", a line break, then " Room 4".
    return builder.bigText("$text \n $locationText")
}
