/*
 * Holds one week page: the current time for the now line, the all-day appointments, the per-day
 * appointment lists and the tap callback.
 */
package com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.week

import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.utils.datetime.UserDateTime

data class CalendarAppointmentWeekViewItem(
    val nowDateTime: UserDateTime?,
    val allDayAppointments: List<AppointmentListItem>,
    val appointmentsByDayOfWeek: List<List<AppointmentListItem>>,
    val onAppointment: (AppointmentListItem) -> Unit
)
