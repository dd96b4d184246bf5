/*
 * Pairs an appointment with its span, in minutes counted from the start of its day.
 */
package com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day

import android.util.Range
import com.sysabex.yaaniemail.data.models.AppointmentListItem

data class CalendarAppointmentRange(
  val appointment: AppointmentListItem,
  val range: Range<Int>,
)
