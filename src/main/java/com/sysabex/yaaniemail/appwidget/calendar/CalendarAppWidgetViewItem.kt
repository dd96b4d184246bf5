/*
 * Holds one appointment together with the strings the calendar widget shows for its title, times
 * and location.
 */
package com.sysabex.yaaniemail.appwidget.calendar

import com.sysabex.yaaniemail.data.models.AppointmentListItem

data class CalendarAppWidgetViewItem(
    val appointment: AppointmentListItem,
    val title: String,
    val invitationDateTime: String,
    val endDateTime: String,
    val location: String
)
