/*
 * Helps the calendar adapter pick, trim and compare appointments for one selected day, using that
 * day's atStartOfTheDay and atEndOfTheDay as bounds. The filters test invitationDate as the start
 * and endDate as the end.
 */
package com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter

import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import com.sysabex.yaaniemail.utils.datetime.earlierOf
import com.sysabex.yaaniemail.utils.datetime.laterOf
import com.sysabex.yaaniemail.utils.extensions.lazyNone
import com.sysabex.yaaniemail.utils.extensions.requireValue

// Trims each appointment's start and end to the bounds of the selected day.
fun List<AppointmentListItem>.clampToDay(selectedDateTime: UserDateTime): List<AppointmentListItem>
    {
  // Example: an appointment from 22:00 the day before to 02:00 on the selected day becomes one
  // from the day's start to 02:00.
  val dayStart = selectedDateTime.atStartOfTheDay
  val dayEnd = selectedDateTime.atEndOfTheDay
  return this
      .map { item -> item.copy(invitationDate = item.invitationDate.laterOf(dayStart), endDate = item.endDate.earlierOf(dayEnd)) }
}

/**
 * Keeps only items covering the whole day; one from 09:00 to 17:00 on that day is dropped.
 */
fun List<AppointmentListItem>.filterFullyInDay(selectedDateTime: UserDateTime):
    List<AppointmentListItem> {
  val dayStart = selectedDateTime.atStartOfTheDay
  val dayEnd = selectedDateTime.atEndOfTheDay
  return this
      .filter { item -> item.invitationDate.requireValue() <= dayStart && item.endDate.requireValue() >= dayEnd }
}

// Keeps appointments that start or end within the day, or span the whole day.
fun List<AppointmentListItem>.filterByDate(selectedDateTime: UserDateTime): List<AppointmentListItem>
    {
  val dayStart = selectedDateTime.atStartOfTheDay
  val dayEnd = selectedDateTime.atEndOfTheDay
  return this
      .filter { appointment ->
        val isStartInDay = appointment.invitationDate.requireValue() in dayStart..dayEnd
        val isEndInDay by lazyNone {
          appointment.endDate.requireValue() in dayStart..dayEnd
        }
        val isStartBeforeDay by lazyNone { appointment.invitationDate.requireValue() < dayStart }
        val isEndAfterDay by lazyNone { appointment.endDate.requireValue() > dayEnd }

        isStartInDay || isEndInDay || (isStartBeforeDay && isEndAfterDay)
      }
}

/**
 * All-day items always count; a missing date gives false, and day-of-year 40 to 41 gives true.
 */
val AppointmentListItem.isDayCrossingEvent: Boolean get() {
  val isDayCrossing by lazyNone {
    val startDay = invitationDate?.dayOfYear
    val endDay = endDate?.dayOfYear
    startDay != null && endDay != null && startDay != endDay
  }
  return this.allDay || isDayCrossing
}

infix fun AppointmentListItem.isSameAppointment(other: AppointmentListItem): Boolean = appointmentId ==
    other.appointmentId
    && subject == other.subject
    && location == other.location
    && allDay == other.allDay
    && invitationDate == other.invitationDate
    && endDate == other.endDate
    && localId == other.localId

infix fun List<AppointmentListItem>.isSameAppointmentList(other: List<AppointmentListItem>):
    Boolean {
    // Only this list's indices are walked, so other must be at least as long; extra items in other
    // go unchecked and an empty receiver returns true.
    this.forEachIndexed { index, item ->
        if (!(item isSameAppointment other[index]))
            return false
    }
    return true
}
