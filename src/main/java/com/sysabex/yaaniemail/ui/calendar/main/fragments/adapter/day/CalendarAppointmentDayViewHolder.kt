/*
 * Draws one day page. Hour labels and dividers are built once when the holder is created. Each
 * bind clears and refills the all-day strip, lays out timed appointments in the first day column,
 * places the current-time line, then scrolls. The line sits at 60dp per hour plus 1dp per minute.
 * updateNowTime is also called on its own for the time-only payload.
 */
package com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.DimenRes
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.CalendarAppointmentDayItemBinding
import com.sysabex.yaaniemail.extensions.setHidden
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.utils.datetime.timePattern
import com.sysabex.yaaniemail.utils.extensions.dpToPx
import com.sysabex.yaaniemail.utils.extensions.half
import java.time.LocalTime
import java.time.format.DateTimeFormatter

// Day column containers are the ConstraintLayout children that carry no view id
private fun ViewGroup.filterDayColumnView(): Sequence<ConstraintLayout> {
  return children.filter { it.id == View.NO_ID }.filterIsInstance<ConstraintLayout>()
}

private fun CalendarAppointmentDayItemBinding.updateNowTimeLine(currentTime: LocalTime) {
  val context = root.context
  val formattedTime = currentTime.format(DateTimeFormatter.ofPattern(context.timePattern()))
  
  thirdText.text = formattedTime
  // The time text shows only from minute 12 to 48 of each hour, so at 9:05 it stays hidden.
  if (currentTime.minute in 12..48) thirdText.setVisible() else thirdText.setHidden()
  // At 14:30 this is 14 × 60dp + 30 × 1dp = 870dp, less half the text height so the text is
  // centred on the line.
  thirdLayout.translationY = currentTime.hour * 60.dpToPx() + currentTime.minute * 1.dpToPx() - thirdText.measuredTextHeight().half()
  thirdLayout.bringToFront()
}

private fun CalendarAppointmentDayItemBinding.tryScrollToCurrentTimeOrEvent() {
  if (thirdLayout.isVisible) {
    // Scrolls to one hour above the line, clamped at 0: a line at 870dp scrolls to 810dp, and at
    // 00:30 to 0.
    scrollView.smoothScrollTo(0, (thirdLayout.translationY - 60.dpToPx()).coerceAtLeast(0F).toInt())
    return
  }
  
  // Without a time line, scrolls to the top of the earliest eventView in the first day column that
  // has one; with no events, no scroll happens.
  secondFrame
    .filterDayColumnView()
    .mapNotNull { dayColumnView ->
      dayColumnView.children
        .filter { view -> view.id == R.id.eventView }
        .minOfOrNull { view -> view.translationY }
    }
    .firstOrNull()
    ?.let {
      scrollView.smoothScrollTo(0, it.toInt())
    }
}

/** One day page: its all-day strip, its day column and the line marking the current time. */
class CalendarAppointmentDayViewHolder(private val binding: CalendarAppointmentDayItemBinding) :
  RecyclerView.ViewHolder(binding.root) {

  /**
   * Handed to renderAppointments on every bind and kept for the holder's lifetime.
   */
  private val busyRangesInDay = mutableListOf<MutableList<CalendarAppointmentRange>>()
  private val eventStartPadding: Int by lazy {
    binding.root.resources.getDimensionPixelSize(DimenRes.eventStartPadding)
  }

  init {
    binding.secondLayout.addHourLabels()
    binding.firstFrame.addHourDividers()
  }

  fun bind(item: CalendarAppointmentDayViewItem) {
    // Cleared first because a recycled holder would otherwise keep the previous day's all-day
    // views.
    binding.firstLayout.removeAllViews()
    item.renderAllDayAppointments(binding.firstLayout, eventStartPadding)
    binding.secondFrame.filterDayColumnView().firstOrNull()
      ?.renderAppointments(item.nonAllDayAppointments, busyRangesInDay, eventStartPadding, item.onAppointment)
    // Must run before the scroll, which reads the time line's visibility and translationY.
    updateNowTime(item.nowTime)
    binding.tryScrollToCurrentTimeOrEvent()
  }

  fun updateNowTime(nowTime: LocalTime?) {
    if (nowTime == null) {
      binding.thirdLayout.setGone()
      return
    }
    binding.thirdLayout.setVisible()
    binding.updateNowTimeLine(nowTime)
  }
}
