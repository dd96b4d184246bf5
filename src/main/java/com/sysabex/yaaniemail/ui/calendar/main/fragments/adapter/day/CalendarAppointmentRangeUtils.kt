/*
 * Turns appointments into spans of minutes within their start day and tests those spans for
 * overlap and length. The spans are later used to lay out timed appointments in the day column.
 */
package com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day

import android.util.Range
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.utils.extensions.requireValue
import java.time.temporal.ChronoUnit
import kotlin.math.max

val CalendarAppointmentRange.duration
  get() = range.upper - range.lower

// Range.intersect throws when the two ranges are disjoint
fun CalendarAppointmentRange.overlaps(other: CalendarAppointmentRange): Boolean {
  return try {
    val common = range.intersect(other.range)
    // Spans that only touch, such as 10..20 and 20..30, intersect at 20..20 and do not overlap.
    common.lower < common.upper
  } catch (e: Throwable) {
    false
  }
}

fun List<AppointmentListItem>.toRanges(): List<CalendarAppointmentRange> {
  return map { appointment ->
    val minuteLength = max(ChronoUnit.MINUTES.between(appointment.invitationDate, appointment.endDate).toInt(), 15)
    val invitationDateTime = appointment.invitationDate.requireValue()
    // Minutes since the start of the day: 09:30 gives 570, so a 30-minute appointment spans
    // 570..600.
    val todayStartMinutes = invitationDateTime.atStartOfTheDay.requireValue().until(invitationDateTime, ChronoUnit.MINUTES).toInt()
    val minuteRange = Range(todayStartMinutes, todayStartMinutes + minuteLength)
    
    return@map CalendarAppointmentRange(appointment = appointment, range = minuteRange)
  }
}
