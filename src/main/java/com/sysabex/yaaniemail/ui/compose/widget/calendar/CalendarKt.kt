/*
 * Draws a month calendar as a horizontally snapping row with one page per month, from January 1900
 * to December 2100, under a header for the month on screen. Calendar keeps the left-edge page
 * index as state and turns it into the header's date. It scrolls the row when a header arrow is
 * pressed or a date arrives on focusDateEvent. Each page hands its month to CalendarMonth, which
 * works out the week rows and passes the layout numbers to CalendarWeek. CalendarWeek fills each
 * row with previous-month days, days of the month and next-month days, all drawn through the
 * CalendarWidgets slots.
 */
package com.sysabex.yaaniemail.ui.compose.widget.calendar

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.sysabex.yaaniemail.utils.datetime.DateTimeUtils
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Month
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import widgets.CalendarWidgets

/**
 * Bounds of the pageable months; monthIndex and the page count in Calendar both derive from it.
 */
private val yearRange = 1900..2100
private val monthCount = Month.entries.size

// Position of the date's month in the list of all months starting at January of the first year.
private fun monthIndex(date: LocalDate): Int {
    // March 2024 gives (2024 - 1900) * 12 + 3 - 1 = 1490.
    return ((date.year - yearRange.first) * monthCount + date.monthValue - 1)
}

@Composable
fun Calendar(
    modifier: Modifier = Modifier,
    todayDate: LocalDate,
    selectedDate: LocalDate = todayDate,
    widgets: CalendarWidgets,
    focusDateEvent: Flow<LocalDate>? = null,
) {
    // Holds the page count: 201 years times 12 months gives 2412 pages, so the last page is
    // December 2100.
    val firstIndex = remember { (yearRange.last - yearRange.first + 1) * monthCount }
    // Computed once, so a later selectedDate changes the highlighted day but does not move the row
    // to its month.
    val selectedIndex = remember { monthIndex(selectedDate) }
    val currentMonthOffset = rememberMutableState { selectedIndex }
    // Page offset added to January 1900, so offset 1490 gives 1 March 2024; the header shows this
    // date.
    val visibleDate = rememberDerivedState {
        LocalDate.of(yearRange.first, Month.JANUARY, 1).plusMonths(currentMonthOffset.value.toLong())
    }
    val monthsListState = rememberLazyListState(selectedIndex)

    val scope = rememberCoroutineScope()
    val isCurrentMonth = rememberDerivedState {
        // Both the month and the year must match for the visible month to count as current.
        visibleDate.value.month == todayDate.month && visibleDate.value.year == todayDate.year
    }

    Column(modifier = modifier) {
        CalendarHeader(
            todayDate = visibleDate.value,
            isCurrentMonth = isCurrentMonth.value,
            onPrevMonthClick = {
                scope.launch {
                    // Steps one page back from the page at the left edge, without animation.
                    monthsListState.scrollToItem(monthsListState.firstVisibleItemIndex - 1)
                }
            },
            onNextMonthClick = {
                scope.launch {
                    monthsListState.scrollToItem(monthsListState.firstVisibleItemIndex + 1)
                }
            },
            widgets = widgets,
        )
        // Snap fling settles each swipe on a page boundary, and each item fills the row's width,
        // so one month shows at a time.
        LazyRow(
            state = monthsListState,
            flingBehavior = rememberSnapFlingBehavior(lazyListState = monthsListState),
        ) {
            items(firstIndex) { index ->
                val date = remember { LocalDate.of(yearRange.first, Month.JANUARY, 1).plusMonths(index.toLong()) }
                Column(modifier = Modifier.fillParentMaxWidth()) {
                    widgets.monthContainer {
                        CalendarMonth(
                            todayDate = date,
                            selectedDate = selectedDate,
                            widgets = widgets,
                        )
                    }
                }
            }
        }
    }

    // Copies the left-edge page index into currentMonthOffset whenever scrolling changes it, which
    // updates visibleDate and the header.
    LaunchedEffect(monthsListState) {
        snapshotFlow { monthsListState.firstVisibleItemIndex }
            .collect { index -> currentMonthOffset.value = index }
    }

    if (focusDateEvent != null) {
        // Each emitted date scrolls with animation to its month's page; the collector restarts
        // only when a different flow is passed.
        LaunchedEffect(focusDateEvent) {
            focusDateEvent.collect { date ->
                monthsListState.animateScrollToItem(monthIndex(date))
            }
        }
    }
}

@Composable
fun CalendarHeader(
    todayDate: LocalDate,
    isCurrentMonth: Boolean,
    onPrevMonthClick: () -> Unit,
    onNextMonthClick: () -> Unit,
    widgets: CalendarWidgets,
) {
    widgets.headerContainer {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            widgets.monthHeader(todayDate, isCurrentMonth, onPrevMonthClick, onNextMonthClick)
            // DayOfWeek.entries runs Monday to Sunday, matching the Monday-as-0 ordinal used for
            // the grid columns.
            widgets.weekDaysHeader(DayOfWeek.entries.toList())
        }
    }
}

@Composable
fun CalendarMonth(
    todayDate: LocalDate,
    selectedDate: LocalDate,
    widgets: CalendarWidgets,
) {
    // Column of the month's first day, with Monday as 0 and Sunday as 6.
    val firstDayOfWeek = DateTimeUtils.firstDayOfMonth(todayDate).dayOfWeek.ordinal
    val daysInMonth = todayDate.lengthOfMonth()
    val prevMonthDays = todayDate.minusMonths(1).lengthOfMonth()
    // A 31-day month starting on Wednesday (2) gives fullWeeks 33 / 7 = 4 and additionalDays 33 %
    // 7 = 5, so five rows.
    val fullWeeks = (daysInMonth + firstDayOfWeek) / 7
    val additionalDays = (daysInMonth + firstDayOfWeek) % 7
    val day = todayDate.dayOfMonth

    // The partial last row is emitted only when additionalDays is above 0.
    for (week in 0 until if (additionalDays > 0) fullWeeks + 1 else fullWeeks) {
        widgets.weekContainer {
            CalendarWeek(
                firstDayOfWeek,
                additionalDays,
                week,
                fullWeeks,
                prevMonthDays,
                selectedDate,
                todayDate,
                widgets,
            )
        }
    }
}

@Composable
fun CalendarWeek(
    firstDayOfWeek: Int,
    additionalDays: Int,
    week: Int,
    fullWeeks: Int,
    prevMonthDays: Int,
    selectedDate: LocalDate,
    todayDate: LocalDate,
    widgets: CalendarWidgets,
) {
    Row {
        // Counts the days of the shown month placed in this row: what is left after the leading
        // columns in row 0, additionalDays in the partial last row, 7 otherwise. Row 0 is matched
        // first, and fullWeeks is at least 4, so the branches never overlap.
        val prevMonthItemsCount = when (week) {
            0 -> 7 - firstDayOfWeek
            fullWeeks -> additionalDays
            else -> 7
        }
        if (week == 0) {
            // Fills the leading columns with the last days of the previous month; with
            // firstDayOfWeek 2 and a 30-day previous month these are the 29th and 30th.
            for (day in 1..firstDayOfWeek) {
                widgets.previousMonthDay.invoke(this, todayDate.minusMonths(1).withDayOfMonth(prevMonthDays - (firstDayOfWeek - day)))
            }
        }

        for (day in 1..prevMonthItemsCount) {
            // Later rows continue where row 0 ended: with firstDayOfWeek 2, row 1 holds days 6 to
            // 12 and row 4 starts at day 27.
            val dayOfMonth = if (week == 0) day else 7 * week + day - firstDayOfWeek

            widgets.monthDay.invoke(
                this,
                todayDate.withDayOfMonth(dayOfMonth),
                selectedDate,
            )
        }

        // Only the partial last row is padded, with next-month days from the 1st; with
        // additionalDays 5 these are the 1st and 2nd.
        if (week == fullWeeks && additionalDays > 0) {
            for (day in 1..(7 - additionalDays)) {
                widgets.nextMonthDay.invoke(this, todayDate.plusMonths(1).withDayOfMonth(day))
            }
        }
    }
}
