/*
 * One-off outcomes for the screen to act on: opening an appointment, or a date selection tied to a
 * calendar id.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewstate

import com.sysabex.yaaniemail.data.models.AppointmentListItem
import java.time.LocalDate

sealed interface CalendarViewEvent {
    class AppointmentOpen(val appointment: AppointmentListItem) : CalendarViewEvent
    class CalendarSelection(val selectedDate: LocalDate, val calendarId: String) :
        CalendarViewEvent
}
