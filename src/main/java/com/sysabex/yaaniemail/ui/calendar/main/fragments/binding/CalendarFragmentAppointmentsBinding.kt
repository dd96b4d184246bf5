/*
 * Renders CalendarViewState into the calendar fragment's views. The shared event list switches
 * between a vertical month list, horizontal day pages and horizontal week pages. renderState picks
 * the renderer for each state and slides the floating add button in or out through its
 * HideBottomViewOnScrollBehavior. Each renderer replaces the adapter, layout manager and snap
 * helper only when the current adapter is of another type, so repeated states of one mode reuse
 * the same adapter. setupAddButton disables the button, and each later renderState call enables it
 * from hasData.
 */
package com.sysabex.yaaniemail.ui.calendar.main.fragments.binding

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import appointment.AppointmentAdapter
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sysabex.yaaniemail.databinding.FragmentCalendarBinding
import com.sysabex.yaaniemail.databinding.ItemCalendarFragmentContentBinding
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.extensions.submitList
import com.sysabex.yaaniemail.extensions.submitListWithCallback
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day.CalendarAppointmentDayAdapter
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.week.CalendarAppointmentWeekAdapter
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarViewAction
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarViewState
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.hasData

/** FAB'ı behavior üzerinden gizler */
private fun FloatingActionButton.hideFab() {
    (layoutParams as CoordinatorLayout.LayoutParams).behavior.let { behavior ->
        behavior as HideBottomViewOnScrollBehavior<View>
        // The casts throw if the FAB's layout params are not CoordinatorLayout params, or if its
        // behavior is missing or not a HideBottomViewOnScrollBehavior.
        behavior.slideDown(this)
    }
}

/** FAB'ı behavior üzerinden gösterir */
private fun FloatingActionButton.showFab() {
    (layoutParams as CoordinatorLayout.LayoutParams).behavior.let { behavior ->
        behavior as HideBottomViewOnScrollBehavior<View>
        behavior.slideUp(this)
    }
}

/**
 * Attaches a PagerSnapHelper so horizontal pages settle one item per fling. It does nothing when
 * one is already attached, and throws IllegalStateException if any other fling listener is set.
 */
private fun attachSnapHelper(recyclerView: RecyclerView) {
    when (recyclerView.onFlingListener) {
        is PagerSnapHelper -> return
        null -> PagerSnapHelper().attachToRecyclerView(recyclerView)
        else -> error("only PagerSnapHelper expected")
    }
}

private fun detachSnapHelper(recyclerView: RecyclerView) {
    when (recyclerView.onFlingListener) {
        is PagerSnapHelper -> {
            // Detaching the snap helper stops the snapping; the vertical month list must scroll
            // freely.
            (recyclerView.onFlingListener as PagerSnapHelper).attachToRecyclerView(null)
        }
        null -> return
        else -> {
            error("only PagerSnapHelper expected")
        }
    }
}


fun FragmentCalendarBinding.renderState(state: CalendarViewState) {
    // This is set on every state, so the add button is enabled only while the current state has
    // data.
    floatingButton.isEnabled = state.hasData
    when (state) {
        is CalendarViewState.DayViewState -> {
            contentBinding.renderDayAppointments(state)
            floatingButton.showFab()
        }

        is CalendarViewState.WeekViewState -> {
            contentBinding.renderWeekAppointments(state)
            floatingButton.showFab()
        }

        is CalendarViewState.MonthViewState -> {
            contentBinding.renderListContent(state)
            floatingButton.showFab()
        }

        is CalendarViewState.Empty -> {
            contentBinding.showLoadingPlaceholder()
            floatingButton.showFab()
        }

        is CalendarViewState.Loading -> {
            contentBinding.showError()
            floatingButton.hideFab()
        }
    }
}

private fun ItemCalendarFragmentContentBinding.renderListContent(state: CalendarViewState.MonthViewState) {
    // With no appointments, the empty state is shown and the list's adapter is left as it was.
    if (state.appointments.isEmpty()) {
        showEmptyState(state.isRefreshing)
        return
    }
    showLoading(state.isRefreshing)
    eventList.apply {
        // The adapter, the vertical layout manager and the snap-helper removal change together,
        // and only when switching from another view mode. Later month states reuse the existing
        // adapter.
        if (adapter !is AppointmentAdapter) {
            adapter = AppointmentAdapter()
            layoutManager = LinearLayoutManager(context)
            detachSnapHelper(this)
        }
    }.submitList(state.appointments)
}

private fun ItemCalendarFragmentContentBinding.renderDayAppointments(state: CalendarViewState.DayViewState) {
    showLoading(state.isRefreshing)
    eventList.apply {
        if (adapter !is CalendarAppointmentDayAdapter) {
            adapter = CalendarAppointmentDayAdapter()
            // A horizontal layout combined with the snap helper makes each day page settle into
            // place one at a time.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            attachSnapHelper(this)
        }
    }.submitList(state.appointments)
}

@Suppress("KotlinConstantConditions")
private fun ItemCalendarFragmentContentBinding.renderWeekAppointments(state: CalendarViewState.WeekViewState) {
    // While refreshing, only the loading views are shown and the new week list is not submitted.
    if (state.isRefreshing) {
        showLoading(true)
        return
    }
    eventList.apply {
        if (adapter !is CalendarAppointmentWeekAdapter) {
            adapter = CalendarAppointmentWeekAdapter()
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            attachSnapHelper(this)
        }
    }.submitListWithCallback(state.appointments) {
        // Loading is turned off only inside the callback passed to submitListWithCallback along
        // with the week list.
        showLoading(false)
    }
}

/**
 * Hides both content views and the progress indicator, then fades in the refresh layout and the
 * header.
 */
private fun ItemCalendarFragmentContentBinding.showError() {
    eventList.setGone()
    scrollView.setGone()
    refreshLayout.isRefreshing = false
    progressIndicator.hide()
    refreshLayout.showWithFade()
    headerLayout.showWithFade()
}

private fun ItemCalendarFragmentContentBinding.showLoading(isRefreshing: Boolean) {
    headerLayout.setGone()
    scrollView.setGone()
    eventList.showWithFade()
    refreshLayout.showWithFade()
    refreshLayout.isRefreshing = isRefreshing
    if (isRefreshing) progressIndicator.show() else progressIndicator.hide()
}

private fun ItemCalendarFragmentContentBinding.showEmptyState(isRefreshing: Boolean) {
    headerLayout.setGone()
    eventList.setGone()
    scrollView.showWithFade()
    refreshLayout.showWithFade()
    refreshLayout.isRefreshing = isRefreshing
    if (isRefreshing) progressIndicator.show() else progressIndicator.hide()
}

/**
 * Hides only the header and the refresh layout and shows the progress indicator. eventList and
 * scrollView keep whatever visibility they had.
 */
private fun ItemCalendarFragmentContentBinding.showLoadingPlaceholder() {
    headerLayout.setGone()
    refreshLayout.setGone()
    progressIndicator.show()
}

fun FragmentCalendarBinding.setupAddButton(onAction: (CalendarViewAction) -> Unit) {
    floatingButton.isEnabled = false
    floatingButton.setOnThrottledClickListener { onAction(CalendarViewAction.AddAppointmentClick) }
    // With no item animator, changes to the event list appear without RecyclerView's change
    // animations.
    contentBinding.eventList.itemAnimator = null
}
