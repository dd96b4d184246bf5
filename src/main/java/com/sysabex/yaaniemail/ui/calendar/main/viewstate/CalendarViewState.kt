/*
 * Calendar screen states: one variant per view type, each with a refresh flag and its adapter
 * items, plus Loading and Empty.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewstate

import appointment.CalendarAppointmentMonthViewItem
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day.CalendarAppointmentDayViewItem
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.week.CalendarAppointmentWeekViewItem

sealed interface CalendarViewState {
    data class DayViewState(
        val isRefreshing: Boolean,
        val appointments: List<CalendarAppointmentDayViewItem>
    ) : CalendarViewState

    data class WeekViewState(
        val isRefreshing: Boolean,
        val appointments: List<CalendarAppointmentWeekViewItem>
    ) : CalendarViewState

    data class MonthViewState(
        val isRefreshing: Boolean,
        val appointments: List<CalendarAppointmentMonthViewItem>
    ) : CalendarViewState

    /**
     * The mapper produces Loading only for an idle source.
     */
    object Loading :
        CalendarViewState

    /**
     * The mapper produces Empty when a non-idle source has no result.
     */
    object Empty : CalendarViewState
}
