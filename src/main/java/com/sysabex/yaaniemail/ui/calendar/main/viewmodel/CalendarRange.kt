/*
 * Turns a selected date into the time windows that calendar appointments are loaded for, returned
 * as CalendarDataState values. dayRange yields a cache-only window, and multiRange yields the same
 * cache window plus a remote window. In week mode both windows cover the week containing the
 * selected date. In month mode the cache window spans the whole month, while the remote window
 * covers only the selected day. Every bound is built from nowDateTime through withDate and then
 * snapped to the start or end of its day.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewmodel

import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import com.sysabex.yaaniemail.utils.datetime.endOfMonth
import com.sysabex.yaaniemail.utils.datetime.endOfWeek
import com.sysabex.yaaniemail.utils.datetime.startOfMonth
import com.sysabex.yaaniemail.utils.datetime.startOfWeek
import java.time.LocalDate

/**
 * Public entry for a cache-only load; it delegates straight to buildDayRange.
 */
fun dayRange(date: LocalDate, isWeekRange: Boolean, nowDateTime: UserDateTime): CalendarDataState {
    return buildDayRange(date, isWeekRange, nowDateTime)
}

/**
 * Public entry for a load that reads the cache and also fetches remotely; it delegates to
 * buildMultiRange.
 */
fun multiRange(date: LocalDate, isWeekRange: Boolean, nowDateTime: UserDateTime): CalendarDataState {
    return buildMultiRange(date, isWeekRange, nowDateTime)
}

private fun buildDayRange(
    selectedDate: LocalDate,
    isWeekRange: Boolean,
    nowDateTime: UserDateTime
): CalendarDataState {
    // The start and end are computed separately with the same flag, so both bounds always come
    // from the same unit, week or month.
    val rangeStart = rangeStart(selectedDate, isWeekRange, nowDateTime)
    val rangeEnd = rangeEnd(selectedDate, isWeekRange, nowDateTime)
    return CalendarDataState.CacheOnly(
        localStart = rangeStart,
        localEnd = rangeEnd
    )
}

/**
 * The lower bound is the first day of the week or month holding selectedDate, at the start of that
 * day; for the 14th of a 31-day month this is day 1 at day start.
 */
private fun rangeStart(
    selectedDate: LocalDate,
    isWeekRange: Boolean,
    nowDateTime: UserDateTime
): UserDateTime {
    return if (isWeekRange) {
        nowDateTime.withDate(selectedDate.startOfWeek())
            .atStartOfTheDay
    } else {
        nowDateTime.withDate(selectedDate.startOfMonth())
            .atStartOfTheDay
    }
}

/**
 * The upper bound mirrors rangeStart: the last day of the week or month, at the end of that day;
 * for the 14th of a 31-day month this is day 31 at day end.
 */
private fun rangeEnd(
    selectedDate: LocalDate,
    isWeekRange: Boolean,
    nowDateTime: UserDateTime
): UserDateTime {
    return if (isWeekRange) {
        nowDateTime.withDate(selectedDate.endOfWeek())
            .atEndOfTheDay
    } else {
        nowDateTime.withDate(selectedDate.endOfMonth())
            .atEndOfTheDay
    }
}

private fun buildMultiRange(
    selectedDate: LocalDate,
    isWeekRange: Boolean,
    nowDateTime: UserDateTime
): CalendarDataState {
    val localStart = rangeStart(selectedDate, isWeekRange, nowDateTime)
    val localEnd = rangeEnd(selectedDate, isWeekRange, nowDateTime)
    // The remote window is narrower in month mode: for the 14th, the cache covers days 1 to 31 but
    // the remote window covers only day 14.
    val remoteStart = dayStart(selectedDate, isWeekRange, nowDateTime)
    val remoteEnd = dayEnd(selectedDate, isWeekRange, nowDateTime)
    return CalendarDataState.RemoteAndCache(
        remoteStart = remoteStart,
        remoteEnd = remoteEnd,
        localStart = localStart,
        localEnd = localEnd
    )
}

/**
 * The week branch matches rangeStart; only the month branch differs, using selectedDate itself
 * instead of the month's first day.
 */
private fun dayStart(
    selectedDate: LocalDate,
    isWeekRange: Boolean,
    nowDateTime: UserDateTime
): UserDateTime {
    return if (isWeekRange) {
        nowDateTime.withDate(selectedDate.startOfWeek())
            .atStartOfTheDay
    } else {
        nowDateTime.withDate(selectedDate)
            .atStartOfTheDay
    }
}

/**
 * This mirrors dayStart: in week mode it returns the week's last day at day end, and otherwise the
 * end of the selected day.
 */
private fun dayEnd(
    selectedDate: LocalDate,
    isWeekRange: Boolean,
    nowDateTime: UserDateTime
): UserDateTime {
    return if (isWeekRange) {
        nowDateTime.withDate(selectedDate.endOfWeek())
            .atEndOfTheDay
    } else {
        nowDateTime.withDate(selectedDate)
            .atEndOfTheDay
    }
}
