/*
 * Binds week view items to rows inflated from CalendarAppointmentWeekItemBinding, with
 * CalendarAppointmentWeekDiffCallback deciding what changed between lists. When the diff reports
 * the current-time payload, only the now time line is redrawn and the rest of the row is not bound
 * again.
 */
package com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.week

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.sysabex.yaaniemail.databinding.CalendarAppointmentWeekItemBinding
import com.sysabex.yaaniemail.extensions.getLayoutInflater

internal class CalendarAppointmentWeekAdapter : ListAdapter<CalendarAppointmentWeekViewItem, CalendarAppointmentWeekViewHolder>(
    CalendarAppointmentWeekDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarAppointmentWeekViewHolder {
        return CalendarAppointmentWeekViewHolder(
            CalendarAppointmentWeekItemBinding.inflate(parent.getLayoutInflater(), parent, false)
        )
    }

    override fun onBindViewHolder(holder: CalendarAppointmentWeekViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onBindViewHolder(holder: CalendarAppointmentWeekViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position)
        // Only the first payload is checked. An empty payload list, or any other first payload,
        // falls through to a full bind through holder.bind.
        if (payloads.firstOrNull() == "CURRENT_DATE_TIME_PAYLOAD") {
            holder.bindNowTimeLine(item.nowDateTime)
            return
        }
        holder.bind(item)
    }

}
