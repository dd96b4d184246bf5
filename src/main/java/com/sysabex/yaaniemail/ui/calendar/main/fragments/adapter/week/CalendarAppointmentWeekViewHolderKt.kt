package com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.week

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.databinding.CalendarAppointmentWeekItemBinding
import com.sysabex.yaaniemail.extensions.setInvisible
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day.measuredTextHeight
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import com.sysabex.yaaniemail.utils.datetime.timePattern
import com.sysabex.yaaniemail.utils.datetime.weekDays
import com.sysabex.yaaniemail.utils.extensions.dpToPx
import com.sysabex.yaaniemail.utils.extensions.half
import java.util.Locale

/**
 * Day columns are the ConstraintLayout children that have no id; any child with an id is skipped.
 */
internal fun ViewGroup.filterDayColumnView(): Sequence<ConstraintLayout> {
    return children.filter { it.id == View.NO_ID }.filterIsInstance<ConstraintLayout>()
}

internal fun CalendarAppointmentWeekItemBinding.showNowTimeLine(nowDateTime: UserDateTime) {
    // Column x and width are only known after layout; otherwise the same work runs once on
    // container' next layout.
    if (ViewCompat.isLaidOut(container) && !container.isLayoutRequested) {
        val nowTimeFormatted =
            nowDateTime.format((root.context).timePattern())
        // Index in the locale's week order, so the column order must follow weekDays for the same
        // locale; a day not found gives -1 and the lookup below throws.
        val weekDay = (Locale.getDefault()).weekDays().indexOf(nowDateTime.dayOfWeek)
        val dayColumn = container.filterDayColumnView().toList()[weekDay]
        // Set the begin of time line to day column's x coordinate
        guideline.setGuidelineBegin(dayColumn.x.toInt())
        // Set the time text
        descriptionText.text = nowTimeFormatted
        // Hide the text if it's too close to the edges.
        if (nowDateTime.minute in 12..48) {
            descriptionText.showWithFade()
        } else {
            descriptionText.setInvisible()
        }
        // At 60 dp per hour each minute is 1 dp; 14:30 is 14*60 + 30 = 870 dp down, less half the
        // text height so the text is centred on the line.
        bottomLayout.translationY =
            (nowDateTime.hour * 60.dpToPx() +
                    nowDateTime.minute * 1.dpToPx() -
                    descriptionText.measuredTextHeight().half())
        // Kept above the week columns, which the init block brought to front.
        bottomLayout.bringToFront()
        // Update the solid line's width to match the day column width
        separator.updateLayoutParams { width = dayColumn.width }
    } else {
        container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                val nowTimeFormatted =
                    nowDateTime.format((root.context).timePattern())
                val weekDay = (Locale.getDefault()).weekDays().indexOf(nowDateTime.dayOfWeek)
                val dayColumn = container.filterDayColumnView().toList()[weekDay]
                // Set the begin of time line to day column's x coordinate
                guideline.setGuidelineBegin(dayColumn.x.toInt())
                // Set the time text
                descriptionText.text = nowTimeFormatted
                // Hide the text if it's too close to the edges.
                if (nowDateTime.minute in 12..48) {
                    descriptionText.showWithFade()
                } else {
                    descriptionText.setInvisible()
                }
                bottomLayout.translationY =
                    (nowDateTime.hour * 60.dpToPx() +
                            nowDateTime.minute * 1.dpToPx() -
                            descriptionText.measuredTextHeight().half())
                bottomLayout.bringToFront()
                // Update the solid line's width to match the day column width
                separator.updateLayoutParams { width = dayColumn.width }
            }
        })
    }
}

/**
 * Event views carry translationY as their vertical position in the column; days with no events are
 * skipped, and with no events at all no scroll happens.
 */
internal fun CalendarAppointmentWeekItemBinding.scrollToFirstEvent() {
    // Find the topmost event position across the day columns
    val firstEventYPos = container.filterDayColumnView().mapNotNull { dayColumnView ->
        dayColumnView.children.filter { it.id == ViewIds.eventView }
            .minOfOrNull { it.translationY }
    }.minOrNull()

    // Scroll to the topmost event.
    if (firstEventYPos != null) {
        scrollView.smoothScrollTo(0, firstEventYPos.toInt())
    }
}
