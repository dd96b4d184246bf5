/*
 * Tells the week adapter's DiffUtil when week items match and what changed between them. Two items
 * count as the same when their appointment ids, grouped by day of week, are equal in the same
 * order. Contents are equal only when the current time, the all-day list and every per-day list
 * all match. getChangePayload returns the current-time payload only when every appointment list
 * matches and nowDateTime alone differs, so the adapter can redraw just the time line.
 */
package com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.week

import androidx.recyclerview.widget.DiffUtil
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.isSameAppointmentList

internal class CalendarAppointmentWeekDiffCallback : DiffUtil.ItemCallback<CalendarAppointmentWeekViewItem>() {
    override fun areContentsTheSame(oldItem: CalendarAppointmentWeekViewItem, newItem: CalendarAppointmentWeekViewItem): Boolean {
        if (oldItem.nowDateTime != newItem.nowDateTime) return false

        // Sizes are compared first, so all-day lists of different length return false without
        // calling isSameAppointmentList.
        if (oldItem.allDayAppointments.size != newItem.allDayAppointments.size) return false
        if (!oldItem.allDayAppointments.isSameAppointmentList(newItem.allDayAppointments)) return false

        oldItem.appointmentsByDayOfWeek.forEachIndexed { index, appointments ->
            if (!appointments.isSameAppointmentList(newItem.appointmentsByDayOfWeek[index])) return false
        }

        return true
    }

    override fun areItemsTheSame(oldItem: CalendarAppointmentWeekViewItem, newItem: CalendarAppointmentWeekViewItem): Boolean {
        // For example, days [[a,b],[c]] against [[a,b],[c]] give equal id lists, while [[b,a],[c]]
        // does not, because order counts.
        val oldCollectionItem = oldItem.appointmentsByDayOfWeek.map { appointments -> appointments.map { item -> item.appointmentId } }
        val newCollectionItem = newItem.appointmentsByDayOfWeek.map { appointments -> appointments.map { item -> item.appointmentId } }
        return oldCollectionItem == newCollectionItem
    }

    override fun getChangePayload(oldItem: CalendarAppointmentWeekViewItem, newItem: CalendarAppointmentWeekViewItem): Any? {
        if (oldItem.allDayAppointments.size != newItem.allDayAppointments.size) {
            return super.getChangePayload(oldItem, newItem)
        }
        if (!oldItem.allDayAppointments.isSameAppointmentList(newItem.allDayAppointments)) {
            return super.getChangePayload(oldItem, newItem)
        }

        oldItem.appointmentsByDayOfWeek.forEachIndexed { index, appointments ->
            if (!appointments.isSameAppointmentList(newItem.appointmentsByDayOfWeek[index])) {
                return super.getChangePayload(oldItem, newItem)
            }
        }

        if (oldItem.nowDateTime != newItem.nowDateTime) {
            return "CURRENT_DATE_TIME_PAYLOAD"
        }

        return super.getChangePayload(oldItem, newItem)
    }
}
