/*
 * Lists the user inputs the calendar screen emits: selecting or focusing dates, changing the
 * layout, toggling the toolbar, refreshing, jumping to today, tapping the title, and opening or
 * adding appointments. The single-instance objects carry no data, while the classes wrap their
 * payload.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewstate

import com.sysabex.yaaniemail.data.models.AppointmentListItem
import java.time.LocalDate

sealed interface CalendarViewAction {
    class ToolbarToggle(val type: CalendarScreenState, val isCollapsed: Boolean) :
        CalendarViewAction

    class DaySelected(val day: LocalDate) : CalendarViewAction
    class DayFocused(val day: LocalDate) : CalendarViewAction
    class CalendarTypeChange(val type: CalendarType) : CalendarViewAction
    class AppointmentClick(val appointment: AppointmentListItem) : CalendarViewAction
    object Refresh : CalendarViewAction
    object GoToToday : CalendarViewAction
    object TitleClick : CalendarViewAction
    object AddAppointmentClick : CalendarViewAction
}
