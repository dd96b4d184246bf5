/*
 * Turns an appointment into the calendar widget's display item, formatting its start and end times
 * with the device's time pattern.
 */
package com.sysabex.yaaniemail.appwidget.calendar

import android.content.Context
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.ui.calendar.helpers.CalendarStringHelper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.timePattern

/**
 * A missing start or end date becomes an empty string, and an empty location becomes the
 * no-location text. The title is today's date with its weekday, taken from dateTimeProvider, not
 * from the appointment.
 */
fun AppointmentListItem.toViewItem(dateTimeProvider: DateTimeProvider, context: Context): CalendarAppWidgetViewItem =
    CalendarAppWidgetViewItem(
        appointment = this,
        invitationDateTime = invitationDate
            ?.format(context.timePattern())
            .orEmpty(),
        endDateTime = endDate
            ?.format(context.timePattern())
            .orEmpty(),
        title = dateTimeProvider.now().toLocalDate().let { CalendarStringHelper.formatDateWithWeekday(it) },
        location = location.ifEmpty { context.getString(StringResources.no_location) }
    )
