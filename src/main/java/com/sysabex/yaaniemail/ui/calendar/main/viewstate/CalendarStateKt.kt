/*
 * Derives display flags. hasData is false only for the Empty and Loading states. Week2 always
 * reports collapsed.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewstate

val CalendarViewState.hasData
    get() = !(this is CalendarViewState.Empty || this is CalendarViewState.Loading)

fun CalendarViewFocus.isCollapsedFor(calendarType: CalendarType): Boolean {
    return when (calendarType) {
        CalendarType.Day -> isDayCollapsed
        CalendarType.Week2 -> true
        CalendarType.Month -> isMonthCollapsed
    }
}
