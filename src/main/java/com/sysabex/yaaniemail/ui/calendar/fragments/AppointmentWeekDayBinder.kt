/*
 * Binds each day cell of a week calendar in the same way the month binder does: it hides cells
 * outside the range, shows an appointment dot and applies the selected, today or plain style.
 * appointments, userDateTime and selectedDate are set by the caller. setAppointments returns true
 * only when the list really changed, so the caller knows when to refresh. Cells are recycled, so
 * every branch sets its views explicitly.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.google.android.material.shape.ShapeAppearanceModel
import com.kizitonwose.calendar.core.WeekDay
import com.kizitonwose.calendar.core.WeekDayPosition
import com.kizitonwose.calendar.view.WeekDayBinder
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
 * onSelected is forwarded into each WeekDayViewContainer built in create and is not called by the
 * binder itself.
 */
class AppointmentWeekDayBinder(private val onSelected: (LocalDate) -> Unit) : WeekDayBinder<WeekDayViewContainer> {
    /**
     * Empty until setAppointments is first called, so no day shows a dot before then.
     */
    private var appointments: List<AppointmentListItem> = emptyList()

    /**
     * With no value, hasAppointments is false for every day and the today highlight never matches.
     */
    var userDateTime: UserDateTime? = null

    /**
     * Compared with each bound date; with no value set, no cell gets the selected look.
     */
    var selectedDate: LocalDate? = null

    private fun hasAppointments(date: LocalDate): Boolean {
        // A null userDateTime returns false at once; otherwise the cell's date is applied to it.
        val dayDateTime = userDateTime?.withDate(date) ?: return false
        // True when filterByDate leaves at least one appointment for that day.
        return appointments.filterByDate(dayDateTime).isNotEmpty()
    }

    override fun create(view: View): WeekDayViewContainer {
        return WeekDayViewContainer(onSelected, view)
    }

    override fun bind(container: WeekDayViewContainer, data: WeekDay) {
        fun TextView.colorStateOf(@androidx.annotation.ColorRes res: Int): ColorStateList {
            return context.getColorStateListCompat(res)
        }

        // The container is reused across days, so it must be told which WeekDay it now holds.
        container.day = data

        val textView = container.dayText
        val appointmentIndicatorView = container.selectionView
        val date = data.date
        val root = container.cellView
        textView.text = date.dayOfMonth.toString()
        // Only RangeDate cells are visible; every other position hides the root view.
        when (data.position){
            WeekDayPosition.RangeDate -> {
                root.showWithFade()
                textView.contentDescription = data.date.toString()

                // Setting the indicator in both cases clears a dot left over from the day the view
                // showed before.
                if (hasAppointments(date)) {
                    appointmentIndicatorView.showWithFade()
                } else {
                    appointmentIndicatorView.setInvisible()
                }

                // Order of checks: selected first, then today, then default, so a selected today
                // uses the selected style.
                if (date == selectedDate) {
                    textView.setTextColorFromAttr(AttrIds.selectedTextAttr)
                    textView.setBackgroundResource(DrawableRes.selectedBackground)
                } else {
                    if (date == userDateTime?.toLocalDate()) {
                        textView.setTextColorRes(ColorRes.highlightText)
                        // Today: highlight text colour on a filled pill with a stroke.
                        textView.background = buildDrawable {
                            solidColor(textView.colorStateOf(ColorRes.highlightFill))
                            shape(ShapeAppearanceModel.PILL)
                            stroke(textView.colorStateOf(ColorRes.highlightStroke))
                        }
                    } else {
                        textView.setTextColorRes(ColorRes.defaultText)
                        // Plain day: default text colour, same pill and stroke but no fill.
                        textView.background = buildDrawable {
                            shape(ShapeAppearanceModel.PILL)
                            stroke(textView.colorStateOf(ColorRes.highlightStroke))
                        }
                    }
                }
            }
            else -> {
                // Only the root is hidden; the child views keep whatever they were last set to.
                root.setInvisible()
            }
        }
    }

    /**
     * @return [Boolean] indicating whether calendar should be refreshed
     **/
    fun setAppointments(appointmentList: List<AppointmentListItem>): Boolean {
        // Lists compare by element equality, e.g. two separate lists holding equal items return
        // false here.
        if (appointments == appointmentList) return false
        appointments = appointmentList
        return true
    }

}
