/*
 * Converts an appointment data-source state into the calendar screen state for the day, week or
 * month view. An idle source maps to Loading, and a state that carries no result maps to Empty.
 * Otherwise the result list goes to one view-specific builder, chosen by calendar type. That
 * builder filters and groups the appointments, wraps them in adapter items and routes their clicks
 * back through onAction as AppointmentClick. The day and month views use selectedDate, while the
 * week view uses focusedWeek.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewstate

import android.content.Context
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.data.models.sortAppointments
import appointment.CalendarAppointmentMonthViewItem
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.clampToDay
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day.CalendarAppointmentDayViewItem
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.filterByDate
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.filterFullyInDay
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.isDayCrossingEvent
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.week.CalendarAppointmentWeekViewItem
import com.sysabex.yaaniemail.utilities.reactive.DataSourceState
import com.sysabex.yaaniemail.utilities.reactive.resultOrNull
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import com.sysabex.yaaniemail.utils.datetime.endOfWeek
import com.sysabex.yaaniemail.utils.datetime.weekDays
import java.time.LocalDate
import java.util.Locale

class CalendarAppointmentsViewStateMapper constructor(
    private val context: Context,
) {

    fun toViewState(
        appointmentsState: DataSourceState<List<AppointmentListItem>>,
        calendarType: CalendarType,
        selectedDate: LocalDate,
        focusedWeek: LocalDate,
        nowDateTime: UserDateTime,
        onAction: (CalendarViewAction) -> Unit
    ): CalendarViewState {
        // Idle is checked first, so it shows Loading even though resultOrNull is not consulted;
        // any other state without a result falls through to Empty.
        return when (appointmentsState) {
            is DataSourceState.Idle ->
                CalendarViewState.Loading

            else ->
                appointmentsState.resultOrNull()?.let { appointments ->
                    val isRefreshing = appointmentsState is DataSourceState.Refreshing
                    when (calendarType) {
                        is CalendarType.Day -> toDayViewState(
                            appointments,
                            nowDateTime,
                            selectedDate,
                            isRefreshing,
                            onAction
                        )

                        is CalendarType.Week2 -> toWeekViewState(
                            appointments,
                            nowDateTime,
                            focusedWeek,
                            isRefreshing,
                            onAction
                        )

                        is CalendarType.Month -> toMonthViewState(
                            appointments,
                            nowDateTime,
                            selectedDate,
                            isRefreshing,
                            onAction
                        )
                    }
                } ?: CalendarViewState.Empty
        }
    }

    /**
     * The day view shows only the items on the selected day, split into two disjoint lists:
     * all-day items and timed items.
     */
    private fun toDayViewState(
        appointments: List<AppointmentListItem>,
        nowDateTime: UserDateTime,
        selectedDate: LocalDate,
        isRefreshing: Boolean,
        onAction: (CalendarViewAction) -> Unit
    ): CalendarViewState.DayViewState {
        val selectedDateTime = nowDateTime.withDate(selectedDate)
        val items = appointments.filterByDate(selectedDateTime)
            .sortAppointments()
        // Items that take up the whole selected day are kept apart from the timed grid.
        val fullDayItems = items.filterFullyInDay(selectedDateTime)
        // The all-day items are removed before clamping, so each item ends up in exactly one list;
        // clampToDay then bounds the rest to the selected day.
        val clampedItems = items.minus(fullDayItems.toSet()).clampToDay(selectedDateTime)
        val nowTime = nowDateTime.toLocalTime()
        val dayItem = CalendarAppointmentDayViewItem(
            selectedDate,
            if (selectedDate == nowDateTime.toLocalDate()) nowTime else null,
            fullDayItems,
            clampedItems
        ) {
            onAction(CalendarViewAction.AppointmentClick(it))
        }
        return CalendarViewState.DayViewState(isRefreshing, listOf(dayItem))
    }

    private fun toWeekViewState(
        appointments: List<AppointmentListItem>,
        nowDateTime: UserDateTime,
        focusedWeek: LocalDate,
        isRefreshing: Boolean,
        onAction: (CalendarViewAction) -> Unit
    ): CalendarViewState.WeekViewState {
        // Items that do not cross a day boundary are grouped by the weekday of their
        // invitationDate, one bucket per weekday.
        val fullDayItems = appointments.filterNot { it.isDayCrossingEvent }.sort()
        val groupedFullDayItems = fullDayItems.groupBy { it.invitationDate?.dayOfWeek }
        val locale = Locale.getDefault()
        // The buckets are reordered into the locale's weekday order, with an empty list for any
        // day without items, so groupedList has one entry per entry of weekDays().
        val groupedList = locale.weekDays().map {
            groupedFullDayItems[it] ?: emptyList()
        }

        // Day-crossing items stay in a separate list and are not split per weekday.
        val crossingItems = appointments.filter { it.isDayCrossingEvent }.sort()
        // The range check starts at focusedWeek itself, so it assumes focusedWeek is the week's
        // first day.
        val focusedWeekEnd = focusedWeek.endOfWeek()
        val today = nowDateTime.toLocalDate()
        // The current time is only passed on when today lies within the focused week
        val nowDateTime = if (today in focusedWeek..focusedWeekEnd) nowDateTime else null
        val weekItem = CalendarAppointmentWeekViewItem(
            nowDateTime,
            crossingItems,
            groupedList
        ) {
            onAction(CalendarViewAction.AppointmentClick(it))
        }

        return CalendarViewState.WeekViewState(isRefreshing, listOf(weekItem))
    }

    private fun toMonthViewState(
        appointments: List<AppointmentListItem>,
        nowDateTime: UserDateTime,
        selectedDate: LocalDate,
        isRefreshing: Boolean,
        onAction: (CalendarViewAction) -> Unit
    ): CalendarViewState.MonthViewState {
        // The selected day is taken from its start to its end, and both bounds are given to the
        // start and end text builders.
        val selectedDateTime = nowDateTime.withDate(selectedDate).atStartOfTheDay
        val endDateTime = selectedDateTime.atEndOfTheDay
        val items = appointments.filterByDate(selectedDateTime)
            .sortAppointments()
            .map {
                // Only an empty subject is replaced with the localized placeholder; a subject of
                // spaces is kept as it is.
                val subject = it.subject
                    .ifEmpty {
                        context.getString(StringResources.no_subject)
                    }
                // An empty location gets its own placeholder in the same way.
                val location = it.location
                    .ifEmpty {
                        context.getString(StringResources.no_location)
                    }
                val startText = it.getStartText(context, selectedDateTime, endDateTime)
                val endText = it.getEndText(context, selectedDateTime, endDateTime)
                CalendarAppointmentMonthViewItem(
                    subject,
                    location,
                    startText,
                    endText,
                    it
                ) {
                    onAction(CalendarViewAction.AppointmentClick(it))
                }
            }
        // The month view returns one flat item per appointment on the selected day, with no
        // all-day split.
        return CalendarViewState.MonthViewState(isRefreshing, items)
    }
}
