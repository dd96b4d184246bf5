/*
 * Assembles the screen state that is handed to the calendar UI. createScreenState first builds the
 * shared Calendar part from the focus, the layout type and the loaded appointments. It then wraps
 * that part, together with the toolbar flag and the appointment view state, in the Day, Week or
 * Month variant chosen by the type. The mapper holds no state, so each call depends only on its
 * arguments.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewstate

import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.utilities.reactive.DataSourceState
import com.sysabex.yaaniemail.utilities.reactive.getOrDefault
import com.sysabex.yaaniemail.utils.datetime.endOfWeek
import com.sysabex.yaaniemail.utils.datetime.startOfWeek

class CalendarStateMapper {
    fun createScreenState(
        calendarFocus: CalendarViewFocus,
        isToolbarExpanded: Boolean,
        appointmentsState: DataSourceState<List<AppointmentListItem>>,
        appointmentsViewState: CalendarViewState,
        calendarType: CalendarType,
        notAnsweredAppointmentsCount: Int
    ): CalendarScreenState {
        // getOrDefault is given an empty list as its default, and a null result is also replaced
        // by an empty list, so the Calendar part always receives a list.
        val calendarState = buildCalendarState(
            calendarFocus = calendarFocus,
            calendarType = calendarType,
            appointmentList = appointmentsState.getOrDefault(emptyList()) ?: emptyList(),
            notAnsweredAppointmentsCount = notAnsweredAppointmentsCount,
        )
        // The when is exhaustive over the sealed CalendarType, so adding a new type fails to
        // compile here until that type gets a variant.
        return when (calendarType) {
            CalendarType.Day -> CalendarScreenState.Day(
                isToolbarExpanded = isToolbarExpanded,
                calendarState = calendarState,
                appointmentsState = appointmentsViewState,
            )

            CalendarType.Week2 -> CalendarScreenState.Week(
                isToolbarExpanded = isToolbarExpanded,
                calendarState = calendarState,
                appointmentsState = appointmentsViewState,
            )

            CalendarType.Month -> CalendarScreenState.Month(
                isToolbarExpanded = isToolbarExpanded,
                calendarState = calendarState,
                appointmentsState = appointmentsViewState,
            )
        }
    }

    private fun buildCalendarState(
        calendarFocus: CalendarViewFocus,
        calendarType: CalendarType,
        appointmentList: List<AppointmentListItem>,
        notAnsweredAppointmentsCount: Int
    ): CalendarScreenState.Calendar {
        val isTodayFocusedAndSelected = isFocusedDateInRange(calendarFocus, calendarType)
        return CalendarScreenState.Calendar(
            nowDateTime = calendarFocus.nowDateTime,
            isTodayFocusedAndSelected = isTodayFocusedAndSelected,
            isCollapsed = calendarFocus.isCollapsedFor(calendarType),
            selectedDate = calendarFocus.selectedDate,
            focusedDate = calendarFocus.focusedDate,
            appointmentList = appointmentList,
            notAnsweredAppointmentsCount = notAnsweredAppointmentsCount
        )
    }

    /**
     * Sets the today flag. It is true only when the selected date is today and today also falls
     * within the period around the focused date.
     */
    private fun isFocusedDateInRange(
        calendarFocus: CalendarViewFocus,
        calendarType: CalendarType
    ): Boolean {
        if (calendarFocus.nowDateTime.toLocalDate() != calendarFocus.selectedDate) {
            return false
        }
        // Week2 checks the focused date's week. Day and Month fall to the else branch, which only
        // requires the focused date to be in today's year and month, so in Day layout any focused
        // day of the current month passes.
        return when (calendarType) {
            // For the two-week layout, today must lie within the bounds that startOfWeek and
            // endOfWeek give for the focused date, with both ends inclusive.
            CalendarType.Week2 -> {
                val weekStart = calendarFocus.focusedDate.startOfWeek()
                val weekEnd = calendarFocus.focusedDate.endOfWeek()
                val today = calendarFocus.nowDateTime.toLocalDate()
                today >= weekStart && today <= weekEnd
            }
            else -> java.time.YearMonth.from(calendarFocus.nowDateTime.toLocalDate()) == java.time.YearMonth.from(calendarFocus.focusedDate)
        }
    }
}
