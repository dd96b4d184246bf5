/*
 * Binds each day cell of a month calendar: it shows or hides the cell, shows a dot when the day
 * has appointments, and picks the selected, today or plain look. The binder holds state that
 * callers set from outside: the appointment list via setAppointments, the current user date-time
 * and the selected date. setAppointments reports whether the list changed, so the caller can
 * choose whether to redraw. Cells are reused, so bind sets every visual property in each branch
 * rather than relying on earlier values.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.google.android.material.shape.ShapeAppearanceModel
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.MonthDayBinder
import com.sysabex.yaaniemail.AttrIds
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.extensions.getColorStateListCompat
import com.sysabex.yaaniemail.extensions.setInvisible
import com.sysabex.yaaniemail.extensions.setTextColorFromAttr
import com.sysabex.yaaniemail.extensions.setTextColorRes
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.filterByDate
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import com.sysabex.yaaniemail.widgets.buildDrawable
import java.time.LocalDate

/**
 * onSelected is not called here; it is handed to every DayViewContainer that create builds.
 */
class AppointmentMonthDayBinder(private val onSelected: (LocalDate) -> Unit) : MonthDayBinder<DayViewContainer> {

    /**
     * Replaced only through setAppointments; starts empty, so no day shows a dot before the first
     * call.
     */
    private var appointments: List<AppointmentListItem> = emptyList()

    /**
     * While null, hasAppointments returns false for every date and no cell matches today, so no
     * dots or today highlight appear.
     */
    var userDateTime: UserDateTime? = null

    /**
     * While null, no cell gets the selected look.
     */
    var selectedDate: LocalDate? = null

    private fun hasAppointments(date: LocalDate): Boolean {
        // Combines the cell's date with userDateTime; the cell date and userDateTime come together
        // only here.
        val dayDateTime = userDateTime?.withDate(date) ?: return false
        // Any item that filterByDate keeps for this day is enough to show the dot.
        return appointments.filterByDate(dayDateTime).isNotEmpty()
    }

    override fun create(view: View): DayViewContainer {
        return DayViewContainer(onSelected, view)
    }

    override fun bind(container: DayViewContainer, data: CalendarDay) {
        fun TextView.colorStateOf(@androidx.annotation.ColorRes res: Int): ColorStateList {
            return context.getColorStateListCompat(res)
        }

        // Stores the bound day in the recycled container so the container knows which date the
        // cell now shows.
        container.day = data

        val textView = container.dayText
        val appointmentIndicatorView = container.selectionView
        val date = data.date
        val root = container.cellView
        textView.text = date.dayOfMonth.toString()
        // Only dates of the month itself are drawn; any other position hides the whole cell.
        when (data.position) {
            DayPosition.MonthDate -> {
                root.showWithFade()
                textView.contentDescription = data.date.toString()

                // Both branches set the indicator, because a reused cell may still show the dot
                // from a previous day.
                if (hasAppointments(date)) {
                    appointmentIndicatorView.showWithFade()
                } else {
                    appointmentIndicatorView.setInvisible()
                }

                // The selected look takes priority: if the selected date is also today, the
                // selected style wins and the today style is skipped.
                if (date == selectedDate) {
                    textView.setTextColorFromAttr(AttrIds.selectedTextAttr)
                    textView.setBackgroundResource(DrawableRes.selectedBackground)
                } else {
                    if (date == userDateTime?.toLocalDate()) {
                        textView.setTextColorRes(ColorRes.highlightText)
                        // Today gets a filled pill with a stroke; the other days only get the
                        // stroke.
                        textView.background = buildDrawable {
                            solidColor(textView.colorStateOf(ColorRes.highlightFill))
                            shape(ShapeAppearanceModel.PILL)
                            stroke(textView.colorStateOf(ColorRes.highlightStroke))
                        }
                    } else {
                        textView.setTextColorRes(ColorRes.defaultText)
                        textView.background = buildDrawable {
                            shape(ShapeAppearanceModel.PILL)
                            stroke(textView.colorStateOf(ColorRes.highlightStroke))
                        }
                    }
                }
            }
            else -> root.setInvisible()
        }
    }

    /**
     * @return [Boolean] indicating whether calendar should be refreshed
     **/
    fun setAppointments(appointmentList: List<AppointmentListItem>): Boolean {
        // List equality compares elements, so a new list with the same items returns false and the
        // calendar need not be redrawn.
        if (appointments == appointmentList) return false
        appointments = appointmentList
        return true
    }
}
