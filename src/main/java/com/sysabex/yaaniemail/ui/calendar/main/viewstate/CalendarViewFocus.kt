/*
 * Input for CalendarStateMapper: the current time, the selected and focused dates, and separate
 * collapse flags for the day and month layouts.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewstate

import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import java.time.LocalDate

data class CalendarViewFocus(
    val nowDateTime: UserDateTime,
    val selectedDate: LocalDate,
    val focusedDate: LocalDate,
    val isDayCollapsed: Boolean,
    val isMonthCollapsed: Boolean
)
