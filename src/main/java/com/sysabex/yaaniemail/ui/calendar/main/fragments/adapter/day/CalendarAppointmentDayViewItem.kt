/*
 * Holds what one day page shows: its date, the current time or null to hide the time line, all-day
 * and timed appointments, and the callback handed to appointment views.
 */
package com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day

import com.sysabex.yaaniemail.data.models.AppointmentListItem
import java.time.LocalDate
import java.time.LocalTime

data class CalendarAppointmentDayViewItem(
  val selectedDate: LocalDate,
  val nowTime: LocalTime?,
  val allDayAppointments: List<AppointmentListItem>,
  val nonAllDayAppointments: List<AppointmentListItem>,
  val onAppointment: (AppointmentListItem) -> Unit,
)
