package com.sysabex.yaaniemail.ui.calendar.fragments

import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.ViewContainer
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import java.time.LocalDate

/**
 * Binds one day cell of the month calendar. The click handler reads `day`, so the binder must
 * assign it before any cell can be tapped, or the lateinit read throws.
 */
class DayViewContainer(onSelected: (LocalDate) -> Unit, view: View) : ViewContainer(view) {
    val dayText: TextView = view.findViewById<TextView>(ViewIds.dayText)!!
    val selectionView: View = view.findViewById<View>(ViewIds.selectionView)!!
    val cellView: View = view.findViewById<View>(ViewIds.cellView)!!
    private val heightDivider = 10
    lateinit var day: CalendarDay
    init {
        view.apply {
            val orientation = cellView.context.resources.configuration.orientation
            // In landscape each cell gets a tenth of the screen height
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val screenHeight = cellView.context.resources.configuration.screenHeightDp
                // screenHeightDp is in dp, but layoutParams.height is in pixels, so the height is
                // converted with the display density before it is applied.
                val cellHeight = (screenHeight * cellView.context.resources.displayMetrics.density / heightDivider).toInt()
                val layoutParams = cellView.layoutParams
                layoutParams.height = cellHeight
                cellView.layoutParams = layoutParams
            }
            dayText.setOnThrottledClickListener {
                // Only days of the shown month react; the leading and trailing days of adjacent
                // months are ignored.
                if (day.position == DayPosition.MonthDate)
                    onSelected(day.date)
            }
        }
    }
}
