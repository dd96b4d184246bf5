/*
 * Holds the views of one day cell in the week calendar and forwards taps on the day number to
 * onSelected with that day's date, but only for days whose position is RangeDate.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.view.View
import android.widget.TextView
import com.kizitonwose.calendar.core.WeekDay
import com.kizitonwose.calendar.core.WeekDayPosition
import com.kizitonwose.calendar.view.ViewContainer
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import java.time.LocalDate

class WeekDayViewContainer(onSelected: (LocalDate) -> Unit, view: View) : ViewContainer(view) {
    val dayText: TextView = view.findViewById<TextView>(ViewIds.dayText)!!
    val selectionView: View = view.findViewById<View>(ViewIds.selectionView)!!
    val cellView: View = view.findViewById<View>(ViewIds.cellView)!!
    /**
     * Must be set before any tap, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var day: WeekDay

    init {
        view.apply {
            dayText.setOnThrottledClickListener {
                if (day.position == WeekDayPosition.RangeDate)
                    onSelected(day.date)
            }
        }
    }
}
