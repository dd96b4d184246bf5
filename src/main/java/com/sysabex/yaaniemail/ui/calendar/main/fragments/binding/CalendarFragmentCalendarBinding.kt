package com.sysabex.yaaniemail.ui.calendar.main.fragments.binding

import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendar.view.CalendarView
import com.kizitonwose.calendar.view.DaySize
import com.kizitonwose.calendar.view.WeekCalendarView
import com.sysabex.yaaniemail.databinding.FragmentCalendarBinding
import com.sysabex.yaaniemail.databinding.ItemCalendarFragmentContentBinding
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.ui.calendar.fragments.AppointmentMonthDayBinder
import com.sysabex.yaaniemail.ui.calendar.fragments.AppointmentWeekDayBinder
import com.sysabex.yaaniemail.ui.calendar.fragments.MonthHeaderBinder
import com.sysabex.yaaniemail.ui.calendar.fragments.WeekHeaderBinder
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarScreenState
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarViewAction
import com.sysabex.yaaniemail.utils.datetime.startOfMonth
import com.sysabex.yaaniemail.utils.datetime.timePattern
import com.sysabex.yaaniemail.utils.datetime.weekDays
import com.sysabex.yaaniemail.utils.datetime.yearMonthStart
import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs
import w6.a_2

fun FragmentCalendarBinding.renderCalendar(
    state: CalendarScreenState,
    onAction: (CalendarViewAction) -> Unit
) {
    val contentBinding = calendarContent
    if (state is CalendarScreenState.WeekState || state.calendarState.isCollapsed) {
        renderWeekViewState(contentBinding, state, onAction)
    } else {
        renderMonthViewState(contentBinding, state, onAction)
    }

    contentBinding.toolbar.expandEventListArrow.setOnThrottledClickListener {
        onAction(
            CalendarViewAction.ToolbarToggle(
                state,
                state.calendarState.isCollapsed
            )
        )
    }

    if (state.calendarState.isTodayFocusedAndSelected) {
        contentBinding.toolbar.goToday.setGone()
        contentBinding.toolbar.todayButton.showWithFade()
    } else {
        contentBinding.toolbar.goToday.showWithFade()
        contentBinding.toolbar.todayButton.setGone()
    }

    updateExpandArrow(state)
    if (state is CalendarScreenState.WeekState) {
        contentBinding.emptyText.measure(0, 0)
        contentBinding.guideline.setGuidelineBegin(contentBinding.emptyText.measuredWidth)
    } else {
        contentBinding.guideline.setGuidelineBegin(0)
    }
}

private fun renderMonthViewState(
    binding: ItemCalendarFragmentContentBinding,
    state: CalendarScreenState,
    onAction: (CalendarViewAction) -> Unit
) = with(binding) {
    // Handle the coming month
    val targetMonth = a_2.d(state.calendarState.focusedDate)
    // Initialize tag with this value if it is null, do this only once
    if (calendarView.tag == null) {
        calendarView.tag = targetMonth
        calendarView.Y1(targetMonth)

        calendarView.setMonthScrollListener {
            calendarView.M1()?.yearMonth?.let {
                onAction(CalendarViewAction.DaySelected(it.yearMonthStart()))
            }
        }
    }
    val initialYearMonth = calendarView.tag as YearMonth

    if (initialYearMonth != targetMonth) {
        calendarView.scrollMonthView(initialYearMonth, targetMonth)
        calendarView.tag = targetMonth
    }

    calendarView.showWithFade()
    weekCalendarView.setGone()
    weekCalendarView.tag = null

    updateMonthDayBinder(state)
}

private fun ItemCalendarFragmentContentBinding.updateMonthDayBinder(
    state: CalendarScreenState
) {
    val binder =
        calendarView.dayBinder as? AppointmentMonthDayBinder
            ?: return
    if (binder.selectedDate != state.calendarState.selectedDate) {
        binder.selectedDate?.let {
            calendarView.T1(it)
        }
        binder.selectedDate = state.calendarState.selectedDate
        binder.setUserDateTime(state.calendarState.nowDateTime)
        calendarView.T1(state.calendarState.selectedDate)
    }

    if (binder.setAppointments(state.calendarState.appointmentList)) {
        calendarView.R1()
    }
}

private fun ItemCalendarFragmentContentBinding.updateWeekDayBinder(
    state: CalendarScreenState
) {
    val binder =
        weekCalendarView.dayBinder as? AppointmentWeekDayBinder
            ?: return
    if (binder.selectedDate != state.calendarState.selectedDate) {
        binder.selectedDate?.let {
            weekCalendarView.S1(it)
        }
        binder.selectedDate = state.calendarState.selectedDate
        binder.setUserDateTime(state.calendarState.nowDateTime)
        weekCalendarView.S1(state.calendarState.selectedDate)
    }
    if (binder.setAppointments(state.calendarState.appointmentList)) {
        weekCalendarView.R1()
    }
}

private fun renderWeekViewState(
    binding: ItemCalendarFragmentContentBinding,
    state: CalendarScreenState,
    onAction: (CalendarViewAction) -> Unit
) = with(binding) {
    // Initialize tag with the focused date, do this only once
    if (weekCalendarView.tag == null) {
        weekCalendarView.tag = state.calendarState.focusedDate
        weekCalendarView.T1(state.calendarState.pickMonthAnchorDate())

        weekCalendarView.setWeekScrollListener {
            val date = weekCalendarView.getVisibleMonthDate()
            if (date != null && weekCalendarView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                onAction(CalendarViewAction.DaySelected(date))
            }
        }
    }

    val initialDate = weekCalendarView.tag as LocalDate
    if (weekCalendarView.tag != state.calendarState.focusedDate) {
        weekCalendarView.scrollWeekView(initialDate, state.calendarState.focusedDate)
        weekCalendarView.tag = state.calendarState.focusedDate
    }

    weekCalendarView.showWithFade()
    calendarView.setGone()
    calendarView.tag = null

    updateWeekDayBinder(state)
}

private fun WeekCalendarView.getVisibleMonthDate(): LocalDate? {
    val firstDateStartDate = M1()?.date ?: return null
    val lastDateEndDate = N1()?.date ?: return null

    return if (lastDateEndDate.month == firstDateStartDate.month) {
        firstDateStartDate
    } else {
        lastDateEndDate.startOfMonth()
    }
}

fun CalendarScreenState.CalendarState.pickMonthAnchorDate(): LocalDate {
    // Prefer the selected date when it lies in the focused month.
    return if (a_2.d(focusedDate) == a_2.d(selectedDate)) {
        selectedDate
    } else {
        focusedDate
    }
}

private fun FragmentCalendarBinding.updateExpandArrow(state: CalendarScreenState) {
    val arrow = calendarContent.toolbar.expandEventListArrow
    if (state is CalendarScreenState.WeekState) {
        arrow.setGone()
    } else {
        arrow.showWithFade()
        // Animate rotation around the X axis
        ObjectAnimator.ofFloat(
            arrow,
            View.ROTATION_X,
            arrow.rotationX,
            if (state.calendarState.isCollapsed) 0f else 180f
        ).apply {
            duration = 200
            start()
        }
    }
}

fun FragmentCalendarBinding.setupCalendarToolbar(
    onAction: (CalendarViewAction) -> Unit
) {
    calendarContent.toolbar.goToday.setOnThrottledClickListener {
        onAction(CalendarViewAction.GoToToday)
    }
    calendarContent.emptyText.text = LocalTime.of(12, 0).format(
        DateTimeFormatter.ofPattern((root.context).timePattern())
    )
}

fun FragmentCalendarBinding.setupMonthCalendar(
    onAction: (CalendarViewAction) -> Unit
) {
    calendarContent.calendarView.apply {
        val currentMonth = YearMonth.now()
        val startMonth = currentMonth.minusYears(10)
        val endMonth = currentMonth.plusYears(10)
        val locale = Locale.getDefault()
        val firstDayOfWeek = (locale).weekDays().first()

        Z1(
            startMonth,
            endMonth,
            firstDayOfWeek
        )

        Y1(currentMonth)

        dayBinder = AppointmentMonthDayBinder { day ->
            onAction(CalendarViewAction.DayFocused(day))
        }

        monthHeaderBinder = MonthHeaderBinder()

        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            daySize = DaySize.SeventhWidth
        }
    }
}

fun FragmentCalendarBinding.setupWeekCalendar(
    onAction: (CalendarViewAction) -> Unit
) {
    calendarContent.weekCalendarView.apply {
        val currentMonth = YearMonth.now()
        val startMonth = currentMonth.minusYears(10)
        val endMonth = currentMonth.plusYears(10)
        val locale = Locale.getDefault()
        val firstDayOfWeek = (locale).weekDays().first()

        V1(
            a_2.a(startMonth),
            endMonth.atEndOfMonth(),
            firstDayOfWeek
        )

        U1(a_2.a(currentMonth))

        dayBinder = AppointmentWeekDayBinder { day ->
            onAction(CalendarViewAction.DayFocused(day))
        }
        weekHeaderBinder = WeekHeaderBinder()
    }
}

private fun CalendarView.scrollMonthView(
    fromMonth: YearMonth,
    toMonth: YearMonth
) {
    if (abs(fromMonth.until(toMonth, ChronoUnit.MONTHS)) < 12) {
        a2(toMonth)
    } else {
        Y1(toMonth)
    }
}

private fun WeekCalendarView.scrollWeekView(
    fromDate: LocalDate,
    toDate: LocalDate
) {
    if (abs(
            a_2.d(fromDate).until(a_2.d(toDate), ChronoUnit.MONTHS)
        ) < 2
    ) {
        W1(toDate)
    } else {
        T1(toDate)
    }
}
