/*
 * Holds the immutable snapshot the calendar screen renders, with one variant per layout type. All
 * three variants carry the same toolbar flag, Calendar part and appointment view state, so the
 * variant alone tells which layout to draw. CalendarStateMapper builds these variants.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewstate

import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import java.time.LocalDate

sealed interface CalendarScreenState {
    val isToolbarExpanded: Boolean
    val calendarState: Calendar
    val appointmentsState: CalendarViewState

    /**
     * Holds the data for the calendar grid. focusedDate anchors the week or month that
     * isTodayFocusedAndSelected checks, and the count gives the number of unanswered appointments.
     */
    data class Calendar(
        val nowDateTime: UserDateTime,
        val isTodayFocusedAndSelected: Boolean,
        val isCollapsed: Boolean,
        val selectedDate: LocalDate,
        val focusedDate: LocalDate,
        val appointmentList: List<AppointmentListItem>,
        val notAnsweredAppointmentsCount: Int
    )

    data class Day(
        override val isToolbarExpanded: Boolean,
        override val calendarState: Calendar,
        override val appointmentsState: CalendarViewState
    ) : CalendarScreenState

    data class Week(
        override val isToolbarExpanded: Boolean,
        override val calendarState: Calendar,
        override val appointmentsState: CalendarViewState
    ) : CalendarScreenState

    data class Month(
        override val isToolbarExpanded: Boolean,
        override val calendarState: Calendar,
        override val appointmentsState: CalendarViewState
    ) : CalendarScreenState
}
