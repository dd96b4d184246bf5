package com.sysabex.yaaniemail.ui.calendar.main.fragments.binding

import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendar.view.CalendarView
import com.kizitonwose.calendar.view.DaySize
import com.kizitonwose.calendar.view.WeekCalendarView
import com.sysabex.yaaniemail.R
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
import com.kizitonwose.calendar.core.atStartOfMonth
import com.kizitonwose.calendar.core.yearMonth

fun FragmentCalendarBinding.renderCalendar(
    state: CalendarScreenState,
    onAction: (CalendarViewAction) -> Unit
) {
    val contentBinding = contentBinding
    if (state is CalendarScreenState.Week || state.calendarState.isCollapsed) {
        renderWeekViewState(contentBinding, state, onAction)
    } else {
        renderMonthViewState(contentBinding, state, onAction)
    }

    contentBinding.toolbar.backIcon.setOnThrottledClickListener {
        onAction(
            CalendarViewAction.ToolbarToggle(
                state,
                state.calendarState.isCollapsed
            )
        )
    }

    if (state.calendarState.isTodayFocusedAndSelected) {
        contentBinding.toolbar.viewToggleText.setGone()
        contentBinding.toolbar.toolbarSubtitleText.showWithFade()
    } else {
        contentBinding.toolbar.viewToggleText.showWithFade()
        contentBinding.toolbar.toolbarSubtitleText.setGone()
    }

    updateExpandArrow(state)
    if (state is CalendarScreenState.Week) {
        contentBinding.emptyText.measure(0, 0)
        contentBinding.guideline2.setGuidelineBegin(contentBinding.emptyText.measuredWidth)
    } else {
        contentBinding.guideline2.setGuidelineBegin(0)
    }
}

private fun renderMonthViewState(
    binding: ItemCalendarFragmentContentBinding,
    state: CalendarScreenState,
    onAction: (CalendarViewAction) -> Unit
) = with(binding) {
    // Handle the coming month
    val targetMonth = state.calendarState.focusedDate.yearMonth
    // Initialize tag with this value if it is null, do this only once
    if (calendarView.tag == null) {
        calendarView.tag = targetMonth
        calendarView.scrollToMonth(targetMonth)

        calendarView.monthScrollListener = {
            calendarView.findFirstVisibleMonth()?.yearMonth?.let {
                onAction(CalendarViewAction.DayFocused(it.yearMonthStart()))
            }
        }
    }
    val initialYearMonth = calendarView.tag as YearMonth

    if (initialYearMonth != targetMonth) {
        calendarView.scrollMonthView(initialYearMonth, targetMonth)
        calendarView.tag = targetMonth
    }

    calendarView.showWithFade()
    weekCalendar.setGone()
    weekCalendar.tag = null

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
            calendarView.notifyDateChanged(it)
        }
        binder.selectedDate = state.calendarState.selectedDate
        binder.userDateTime = state.calendarState.nowDateTime
        calendarView.notifyDateChanged(state.calendarState.selectedDate)
    }

    if (binder.setAppointments(state.calendarState.appointmentList)) {
        calendarView.notifyCalendarChanged()
    }
}

private fun ItemCalendarFragmentContentBinding.updateWeekDayBinder(
    state: CalendarScreenState
) {
    val binder =
        weekCalendar.dayBinder as? AppointmentWeekDayBinder
            ?: return
    if (binder.selectedDate != state.calendarState.selectedDate) {
        binder.selectedDate?.let {
            weekCalendar.notifyDateChanged(it)
        }
        binder.selectedDate = state.calendarState.selectedDate
        binder.userDateTime = state.calendarState.nowDateTime
        weekCalendar.notifyDateChanged(state.calendarState.selectedDate)
    }
    if (binder.setAppointments(state.calendarState.appointmentList)) {
        weekCalendar.notifyCalendarChanged()
    }
}

private fun renderWeekViewState(
    binding: ItemCalendarFragmentContentBinding,
    state: CalendarScreenState,
    onAction: (CalendarViewAction) -> Unit
) = with(binding) {
    // Initialize tag with the focused date, do this only once
    if (weekCalendar.tag == null) {
        weekCalendar.tag = state.calendarState.focusedDate
        weekCalendar.scrollToWeek(state.calendarState.pickMonthAnchorDate())

        weekCalendar.weekScrollListener = {
            val date = weekCalendar.getVisibleMonthDate()
            if (date != null && weekCalendar.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                onAction(CalendarViewAction.DayFocused(date))
            }
        }
    }

    val initialDate = weekCalendar.tag as LocalDate
    if (weekCalendar.tag != state.calendarState.focusedDate) {
        weekCalendar.scrollWeekView(initialDate, state.calendarState.focusedDate)
        weekCalendar.tag = state.calendarState.focusedDate
    }

    weekCalendar.showWithFade()
    calendarView.setGone()
    calendarView.tag = null

    updateWeekDayBinder(state)
}

private fun WeekCalendarView.getVisibleMonthDate(): LocalDate? {
    val firstDateStartDate = findFirstVisibleDay()?.date ?: return null
    val lastDateEndDate = findLastVisibleDay()?.date ?: return null

    return if (lastDateEndDate.month == firstDateStartDate.month) {
        firstDateStartDate
    } else {
        lastDateEndDate.startOfMonth()
    }
}

fun CalendarScreenState.Calendar.pickMonthAnchorDate(): LocalDate {
    // Prefer the selected date when it lies in the focused month.
    return if (focusedDate.yearMonth == selectedDate.yearMonth) {
        selectedDate
    } else {
        focusedDate
    }
}

private fun FragmentCalendarBinding.updateExpandArrow(state: CalendarScreenState) {
    val arrow = contentBinding.toolbar.backIcon
    // The arrow's word lies under it and shows only with it.
    val word = contentBinding.toolbar.root.findViewById<View>(R.id.back_word)!!
    if (state is CalendarScreenState.Week) {
        arrow.setGone()
        word.setGone()
    } else {
        arrow.showWithFade()
        word.showWithFade()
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
    contentBinding.toolbar.viewToggleText.setOnThrottledClickListener {
        onAction(CalendarViewAction.GoToToday)
    }
    contentBinding.emptyText.text = LocalTime.of(12, 0).format(
        DateTimeFormatter.ofPattern((root.context).timePattern())
    )
}

fun FragmentCalendarBinding.setupMonthCalendar(
    onAction: (CalendarViewAction) -> Unit
) {
    contentBinding.calendarView.apply {
        val currentMonth = YearMonth.now()
        val startMonth = currentMonth.minusYears(10)
        val endMonth = currentMonth.plusYears(10)
        val locale = Locale.getDefault()
        val firstDayOfWeek = (locale).weekDays().first()

        setup(
            startMonth,
            endMonth,
            firstDayOfWeek
        )

        scrollToMonth(currentMonth)

        dayBinder = AppointmentMonthDayBinder { day ->
            onAction(CalendarViewAction.DaySelected(day))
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
    contentBinding.weekCalendar.apply {
        val currentMonth = YearMonth.now()
        val startMonth = currentMonth.minusYears(10)
        val endMonth = currentMonth.plusYears(10)
        val locale = Locale.getDefault()
        val firstDayOfWeek = (locale).weekDays().first()

        setup(
            startMonth.atStartOfMonth(),
            endMonth.atEndOfMonth(),
            firstDayOfWeek
        )

        scrollToWeek(currentMonth.atStartOfMonth())

        dayBinder = AppointmentWeekDayBinder { day ->
            onAction(CalendarViewAction.DaySelected(day))
        }
        weekHeaderBinder = WeekHeaderBinder()
    }
}

private fun CalendarView.scrollMonthView(
    fromMonth: YearMonth,
    toMonth: YearMonth
) {
    if (abs(fromMonth.until(toMonth, ChronoUnit.MONTHS)) < 12) {
        smoothScrollToMonth(toMonth)
    } else {
        scrollToMonth(toMonth)
    }
}

private fun WeekCalendarView.scrollWeekView(
    fromDate: LocalDate,
    toDate: LocalDate
) {
    if (abs(
            fromDate.yearMonth.until(toDate.yearMonth, ChronoUnit.MONTHS)
        ) < 2
    ) {
        smoothScrollToWeek(toDate)
    } else {
        scrollToWeek(toDate)
    }
}
