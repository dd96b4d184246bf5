/*
 * Applies calendar screen state to the fragment's collapsing toolbar and routes toolbar taps back
 * as CalendarViewAction values. setupToolbar attaches the one-time listeners: the app bar offset
 * handler, the view-mode radio buttons, the title, the menu and the inbox icons. render runs for
 * each new state. It expands or collapses the app bar, shows the view-mode group only while
 * collapsed, hands off to a per-mode renderer for the radio styling and titles, rebuilds the year
 * and month picker, and switches which inbox icon is visible. Every month-picker tap and year step
 * goes through sendMonthAction as a DaySelected action.
 */
package com.sysabex.yaaniemail.ui.calendar.main.fragments.binding

import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.sysabex.yaaniemail.extensions.getColor
import com.google.android.material.appbar.AppBarLayout
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.databinding.FragmentCalendarBinding
import com.sysabex.yaaniemail.extensions.closeMailList
import com.sysabex.yaaniemail.extensions.getColorStateListCompat
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.ui.calendar.helpers.CalendarStringHelper
import com.sysabex.yaaniemail.ui.calendar.main.fragments.CalendarFragment
import com.sysabex.yaaniemail.ui.calendar.main.fragments.CalendarFragmentDirections
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarScreenState
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarType
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarViewAction
import com.sysabex.yaaniemail.utils.datetime.startOfWeek
import com.sysabex.yaaniemail.utils.datetime.yearMonthStart
import com.kizitonwose.calendar.core.yearMonth
import java.time.YearMonth

/**
 * List position sets the month, because renderExpandableToolbar maps index i to month i + 1.
 * Reordering these twelve views changes which month each one stands for.
 */
private fun FragmentCalendarBinding.getMonthViews(): List<TextView> {
    return with(collapseToolbarBinding) {
        listOf(
            dayText,
            dayTitleText,
            detailSubtitleText,
            detailTitleText,
            detailText,
            subtitleText,
            titleText,
            monthText,
            agendaText,
            weekText,
            weekTitleText,
            footerText,
        )
    }
}

private fun FragmentCalendarBinding.renderExpandableToolbar(
    state: CalendarScreenState,
    onAction: (CalendarViewAction) -> Unit,
) {
    // The click listeners below capture this value, so each step is relative to the month focused
    // when this render ran. The next render replaces the listeners.
    val focusedMonth = state.calendarState.focusedDate.yearMonth
    collapseToolbarBinding.actionText.text = state.calendarState.focusedDate.year.toString()

    // dayIcon steps forward a year and expandIcon steps back. For example, with March 2024
    // focused, dayIcon sends yearMonthStart of March 2025.
    collapseToolbarBinding.dayIcon.setOnThrottledClickListener {
        val nextYearMonth = focusedMonth.plusYears(1)
        onAction.sendMonthAction(nextYearMonth)
    }

    collapseToolbarBinding.expandIcon.setOnThrottledClickListener {
        val previousYearMonth = focusedMonth.minusYears(1)
        onAction.sendMonthAction(previousYearMonth)
    }

    // withMonth keeps the focused year, so index 4 becomes May of that year.
    getMonthViews().forEachIndexed { index, monthView ->
        val viewMonth = focusedMonth.withMonth(index + 1)
        val textColor = if (viewMonth == focusedMonth) {
            ColorRes.selectedColor
        } else {
            ColorRes.unselectedColor
        }

        // Bold marks the current real month. It applies only when the focused year is the current
        // year.
        if (viewMonth == YearMonth.from(state.calendarState.nowDateTime.toLocalDate())) {
            monthView.setTypeface(null, Typeface.BOLD)
        } else {
            monthView.setTypeface(null, Typeface.NORMAL)
        }

        monthView.setTextColor(monthView.context.getColorStateListCompat(textColor))

        // The listener is replaced on every render, so viewMonth always matches the year just
        // shown.
        monthView.setOnThrottledClickListener {
            onAction.sendMonthAction(viewMonth)
        }
    }

    animateArrow(state)
}

/**
 * Wraps a month into DaySelected with its yearMonthStart date, so all month and year navigation
 * produces the same action shape.
 */
private fun ((CalendarViewAction) -> Unit).sendMonthAction(month: YearMonth) {
    this(CalendarViewAction.DaySelected(month.yearMonthStart()))
}

fun FragmentCalendarBinding.render(
    state: CalendarScreenState,
    onAction: (CalendarViewAction) -> Unit,
) {
    // The expansion is pushed to the app bar on every render, so state is the single source of
    // truth and a scroll-driven change is reset here.
    val shouldExpand = state.isToolbarExpanded
    collapseToolbarBinding.appBar.setExpanded(shouldExpand)

    // The Day/Week/Month group is hidden while the expanded picker is open and shown again once it
    // collapses.
    if (shouldExpand) {
        collapseToolbarBinding.calendarViewModeGroup.setGone()
    } else {
        collapseToolbarBinding.calendarViewModeGroup.setVisible(true)
    }
    when (state) {
        is CalendarScreenState.Day -> renderDayState(state)
        is CalendarScreenState.Week -> renderWeekState(state)
        is CalendarScreenState.Month -> renderMonthState(state)
    }

    renderExpandableToolbar(state = state, onAction = onAction)

    updateInboxIndicator(state)
}

/**
 * Day and Month write the same two titles. Only the radio selection differs between them.
 */
private fun FragmentCalendarBinding.renderDayState(state: CalendarScreenState.Day) {
    collapseToolbarBinding.dayRadio.styleViewButton(isSelected = true)
    collapseToolbarBinding.weekRadio.styleViewButton(isSelected = false)
    collapseToolbarBinding.monthRadio.styleViewButton(isSelected = false)

    contentBinding.monthText.text = state.formatMainTitle()
    collapseToolbarBinding.monthTitleText.text = state.formatSubtitle()
}

private fun FragmentCalendarBinding.renderMonthState(state: CalendarScreenState.Month) {
    collapseToolbarBinding.dayRadio.styleViewButton(isSelected = false)
    collapseToolbarBinding.weekRadio.styleViewButton(isSelected = false)
    collapseToolbarBinding.monthRadio.styleViewButton(isSelected = true)

    contentBinding.monthText.text = state.formatMainTitle()
    collapseToolbarBinding.monthTitleText.text = state.formatSubtitle()
}

private fun FragmentCalendarBinding.updateInboxIndicator(state: CalendarScreenState) {
    // Exactly one of the two icons is visible. The search icon shows when no appointments are
    // unanswered, and the indicator shows for any other count.
    if (state.calendarState.notAnsweredAppointmentsCount == 0) {
        collapseToolbarBinding.searchIcon.showWithFade()
        collapseToolbarBinding.calendarIndicatorIcon.setGone()
    } else {
        collapseToolbarBinding.searchIcon.setGone()
        collapseToolbarBinding.calendarIndicatorIcon.showWithFade()
    }
}

private fun FragmentCalendarBinding.renderWeekState(state: CalendarScreenState.Week) {
    collapseToolbarBinding.dayRadio.styleViewButton(isSelected = false)
    collapseToolbarBinding.weekRadio.styleViewButton(isSelected = true)
    collapseToolbarBinding.monthRadio.styleViewButton(isSelected = false)

    // Unlike the other modes, the week title comes from the focused date's startOfWeek, not from
    // the selected date.
    val monday = state.calendarState.focusedDate.startOfWeek()
    contentBinding.monthText.text = CalendarStringHelper.formatWeekRange(monday)

    collapseToolbarBinding.monthTitleText.text = state.formatSubtitle()
}

/**
 * The rotation starts from the arrow's current rotationX, so a render in the middle of an
 * animation continues smoothly. A render with unchanged expansion animates to the same angle and
 * shows no motion.
 */
private fun FragmentCalendarBinding.animateArrow(state: CalendarScreenState) {
    val arrow = collapseToolbarBinding.agendaIcon
    ObjectAnimator.ofFloat(
        arrow,
        View.ROTATION_X,
        arrow.rotationX,
        if (state.isToolbarExpanded) 180f else 0f,
    ).apply {
        duration = 200L
    }.start()
}

/**
 * setTextSize(float) uses sp, so the selected mode is drawn at 16sp and the others at 14sp.
 */
private fun RadioButton.styleViewButton(isSelected: Boolean) {
    this.isChecked = isSelected
    if (isSelected) {
        this.setTextSize(16f)
        this.setTextColor(getColor(context, ColorRes.selectedColor))
    } else {
        this.setTextSize(14f)
        this.setTextColor(getColor(context, ColorRes.inactiveColor))
    }
}

fun FragmentCalendarBinding.setupToolbar(
    onAction: (CalendarViewAction) -> Unit,
    fragment: CalendarFragment,
) {
    collapseToolbarBinding.appBar.apply {
        setNoScrollBehavior()
        // The content's bottom margin tracks the header height minus the toolbar height, plus the
        // app bar offset, which is zero or negative. For example, a 400px header with a 56px
        // toolbar gives 344 at offset 0 and 244 at offset -100.
        addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, offset: Int ->
            // Shift the content's bottom margin along with the app bar offset.
            val contentRoot = contentBinding.root
            val params = contentRoot.layoutParams as ViewGroup.MarginLayoutParams
            val contentLayout = collapseToolbarBinding.headerLayout
            val toolbar = collapseToolbarBinding.toolbar

            params.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                contentLayout.height - toolbar.height + offset,
            )
            // Assigning layoutParams again makes the view re-lay out with the new margin.
            contentRoot.layoutParams = params
        })
    }

    // Tapping the toolbar title sends TitleClick rather than opening anything.
    collapseToolbarBinding.monthTitleText.setOnThrottledClickListener {
        onAction(CalendarViewAction.TitleClick)
    }

    collapseToolbarBinding.dayRadio.setOnThrottledClickListener {
        onAction(CalendarViewAction.CalendarTypeChange(CalendarType.Day))
    }

    collapseToolbarBinding.weekRadio.setOnThrottledClickListener {
        // The week button requests CalendarType.Week2.
        onAction(CalendarViewAction.CalendarTypeChange(CalendarType.Week2))
    }

    collapseToolbarBinding.monthRadio.setOnThrottledClickListener {
        onAction(CalendarViewAction.CalendarTypeChange(CalendarType.Month))
    }

    collapseToolbarBinding.menuIcon.setOnThrottledClickListener {
        fragment.closeMailList()
    }
    // The two inbox icons use plain, unthrottled click listeners and open the same inbox
    // destination. Because render shows only one of them at a time, exactly one inbox entry point
    // is visible.
    collapseToolbarBinding.searchIcon.setOnClickListener {
        onInboxClick(fragment, it)
    }
    collapseToolbarBinding.calendarIndicatorIcon.setOnClickListener {
        onInboxRedDotClick(fragment, it)
    }
}

private fun onInboxClick(
    fragment: CalendarFragment,
    view: View,
) {
    val directions = CalendarFragmentDirections.actionToInbox()
    fragment.findNavController().navigate(directions)
}

private fun onInboxRedDotClick(
    fragment: CalendarFragment,
    view: View,
) {
    val directions = CalendarFragmentDirections.actionToInbox()
    fragment.findNavController().navigate(directions)
}

/**
 * The main title is built from the selected date, with today's date passed to the helper.
 */
private fun <T : CalendarScreenState> T.formatMainTitle(): String {
    return CalendarStringHelper.formatDateWithWeekday(
        calendarState.selectedDate,
        calendarState.nowDateTime.toLocalDate(),
    )
}

/**
 * The subtitle is built from the focused date, which month and year navigation moves, so it can
 * differ from the main title's selected date.
 */
private fun <T : CalendarScreenState> T.formatSubtitle(): String {
    return CalendarStringHelper.formatMonthYear(
        calendarState.focusedDate,
        calendarState.nowDateTime.toLocalDate(),
    )
}
