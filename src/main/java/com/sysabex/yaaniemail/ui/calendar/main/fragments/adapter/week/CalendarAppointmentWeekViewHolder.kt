package com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.week

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.DimenRes
import com.sysabex.yaaniemail.databinding.CalendarAppointmentWeekItemBinding
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day.CalendarAppointmentRange
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day.renderWeekAllDayAppointments
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day.renderAppointments
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day.addHourLabels
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day.addHourDividers
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import com.sysabex.yaaniemail.utils.datetime.dayInMillis
import com.sysabex.yaaniemail.utils.extensions.dpToPx
import kotlin.time.Duration

/**
 * Binds one week page: seven day columns, an all-day strip above them and a line marking the
 * current time, laid out at 60 dp per hour.
 */
internal class CalendarAppointmentWeekViewHolder(private val binding: CalendarAppointmentWeekItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Passed to every bindDayColumn call and never cleared here, so whatever bindDayColumn stores
     * in it is shared across the columns of this holder.
     */
    private val eventsByDay = mutableListOf<MutableList<CalendarAppointmentRange>>()
    private val eventStartPadding: Int by lazy {
        binding.root.resources.getDimensionPixelSize(DimenRes.eventStartPadding)
    }

    init {
        // Set the column height
        val totalDayHeightPx = (60.dpToPx() * Duration.dayInMillis.inWholeHours).toInt()
        binding.container.children.forEach {
            it.layoutParams.height = totalDayHeightPx
        }
        // Set up the first column (hours)
        binding.secondLayout.addHourLabels()
        // Set up backgrounds
        binding.frameLayout.addHourDividers()
        // Bring the week columns to front
        binding.container.bringToFront()

        // Measure the hours column to match its width in the all-day and now-time texts
        binding.secondLayout.measure(0, 0)
        // The hours column is measured unconstrained so the all-day label and the time text get
        // its width and line up with it.
        val titleWidth = binding.secondLayout.measuredWidth
        binding.titleText.layoutParams.width = titleWidth
        binding.descriptionText.layoutParams.width = titleWidth
    }

    fun bind(item: CalendarAppointmentWeekViewItem) {
        // A recycled holder may still be scrolled from its last week; reset before new columns are
        // bound.
        binding.scrollView.scrollTo(0, 0)
        binding.bindDayColumns(item)
        binding.bindAllDayEvents(item) {
            // Runs once titleText has a height, and runs again after the all-day events are bound,
            // so the scroll target is computed with the final layout.
            binding.scrollToFirstEvent()
        }
        bindNowTimeLine(item.nowDateTime)
    }

    fun bindNowTimeLine(nowDateTime: UserDateTime?) {
        if (nowDateTime != null) {
            binding.bottomLayout.showWithFade()
            binding.showNowTimeLine(nowDateTime)
        } else {
            binding.bottomLayout.setGone()
        }
    }

    /**
     * Day columns are matched to appointmentsByDayOfWeek by position, so that list must have an
     * entry for each day column.
     */
    private fun CalendarAppointmentWeekItemBinding.bindDayColumns(item: CalendarAppointmentWeekViewItem) {
        container.filterDayColumnView().forEachIndexed { index, view ->
            val appointmentsForDay = item.appointmentsByDayOfWeek[index]
            view.renderAppointments(
                appointmentsForDay,
                eventsByDay,
                eventStartPadding,
                item.onAppointment
            )
        }
    }

    private fun CalendarAppointmentWeekItemBinding.bindAllDayEvents(
        item: CalendarAppointmentWeekViewItem,
        callback: () -> Unit,
    ) {
        // Cleared on every bind so views from a recycled week never stay behind.
        firstLayout.removeAllViews()
        if (item.allDayAppointments.isNotEmpty()) {
            titleText.showWithFade()

            // The strip's S param is taken from titleText.height, which is only valid after layout;
            // otherwise the same steps wait for titleText's next layout pass.
            if (ViewCompat.isLaidOut(titleText) && !titleText.isLayoutRequested) {
                // Update the all-day layout params before binding the events
                firstLayout.layoutParams = (firstLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                    matchConstraintMinHeight = titleText.height
                }
                callback.invoke()
                // Bind all day events views.
                firstLayout.addOnLayoutChangeListener(
                    AllDayEventsLayoutListener(
                        item,
                        this,
                        this@CalendarAppointmentWeekViewHolder,
                        callback
                    )
                )
            } else {
                // Removed on its first call so the params and listener are added once per bind.
                titleText.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        // Update the all-day layout params before binding the events
                        firstLayout.layoutParams = (firstLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                            matchConstraintMinHeight = titleText.height
                        }
                        callback.invoke()
                        // Bind all day events views.
                        firstLayout.addOnLayoutChangeListener(
                            AllDayEventsLayoutListener(
                                item,
                                this@bindAllDayEvents,
                                this@CalendarAppointmentWeekViewHolder,
                                callback
                            )
                        )
                    }
                })
            }
        } else {
            // With no all-day events the strip gets matchConstraintMinHeight = 0, so leftover space from a recycled bind
            // does not push the columns down.
            titleText.setGone()
            // Reset the all-day layout params
            firstLayout.layoutParams = (firstLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                matchConstraintMinHeight = 0
            }
            callback.invoke()
        }
    }

    /**
     * One-shot listener that adds the all-day event views after firstLayout has been laid out
     * with its new params, then scrolls again.
     */
    private class AllDayEventsLayoutListener(
        private val item: CalendarAppointmentWeekViewItem,
        private val binding: CalendarAppointmentWeekItemBinding,
        private val holder: CalendarAppointmentWeekViewHolder,
        private val callback: () -> Unit,
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed first so the relayout caused by adding views does not call it again.
            view.removeOnLayoutChangeListener(this)
            item.renderWeekAllDayAppointments(
                binding.firstLayout,
                holder.eventStartPadding
            )
            callback.invoke()
        }
    }

    companion object
}
