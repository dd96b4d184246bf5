/*
 * Shows one day page per list item and redraws only the current-time line when nothing but the
 * time has changed. When a new list is submitted, the diff callback below matches pages by their
 * appointment id lists and compares their contents. If every field matches except nowTime,
 * getChangePayload returns "CURRENT_TIME_PAYLOAD". The payload overload of onBindViewHolder then
 * sends that to updateNowTime instead of running a full bind.
 */
package com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.day

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.sysabex.yaaniemail.databinding.CalendarAppointmentDayItemBinding
import com.sysabex.yaaniemail.extensions.layoutInflater
import com.sysabex.yaaniemail.ui.calendar.main.fragments.adapter.isSameAppointmentList

class CalendarAppointmentDayAdapter : ListAdapter<CalendarAppointmentDayViewItem, CalendarAppointmentDayViewHolder>(CalendarAppointmentDayDiffCallback()) {
  
  override fun onBindViewHolder(holder: CalendarAppointmentDayViewHolder, position: Int) {
    holder.bind(getItem(position))
  }
  
  override fun onBindViewHolder(holder: CalendarAppointmentDayViewHolder, position: Int, payloads: MutableList<Any>) {
    // Only the first payload is checked; an empty payload list, as on a plain rebind, or any other
    // payload leads to a full bind.
    if (payloads.firstOrNull() == "CURRENT_TIME_PAYLOAD") {
      holder.updateNowTime(getItem(position).nowTime)
    } else {
      holder.bind(getItem(position))
    }
  }
  
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarAppointmentDayViewHolder {
    val binding = CalendarAppointmentDayItemBinding.inflate(parent.context.layoutInflater(), parent, false)
    return CalendarAppointmentDayViewHolder(binding)
  }
}

private class CalendarAppointmentDayDiffCallback : DiffUtil.ItemCallback<CalendarAppointmentDayViewItem>() {
  
  override fun areItemsTheSame(oldItem: CalendarAppointmentDayViewItem, newItem: CalendarAppointmentDayViewItem): Boolean {
    // Ids are compared in order and selectedDate is not compared, so two days that both have no
    // appointments count as the same item.
    if (oldItem.nonAllDayAppointments.map { it.appointmentId } != newItem.nonAllDayAppointments.map { it.appointmentId }) return false
    if (oldItem.allDayAppointments.map { it.appointmentId } != newItem.allDayAppointments.map { it.appointmentId }) return false
    return true
  }
  
  override fun areContentsTheSame(oldItem: CalendarAppointmentDayViewItem, newItem: CalendarAppointmentDayViewItem): Boolean {
    if (oldItem.nowTime != newItem.nowTime) return false
    if (oldItem.selectedDate != newItem.selectedDate) return false
    // The size checks run first, so lists of different length fail without calling
    // isSameAppointmentList.
    if (oldItem.nonAllDayAppointments.size != newItem.nonAllDayAppointments.size) return false
    if (oldItem.allDayAppointments.size != newItem.allDayAppointments.size) return false
    if (!oldItem.nonAllDayAppointments.isSameAppointmentList(newItem.nonAllDayAppointments)) return false
    if (!oldItem.allDayAppointments.isSameAppointmentList(newItem.allDayAppointments)) return false
    return true
  }
  
  override fun getChangePayload(oldItem: CalendarAppointmentDayViewItem, newItem: CalendarAppointmentDayViewItem): Any? {
    if (oldItem.selectedDate != newItem.selectedDate) return super.getChangePayload(oldItem, newItem)
    if (oldItem.nonAllDayAppointments.size != newItem.nonAllDayAppointments.size) return super.getChangePayload(oldItem, newItem)
    if (oldItem.allDayAppointments.size != newItem.allDayAppointments.size) return super.getChangePayload(oldItem, newItem)
    if (!oldItem.nonAllDayAppointments.isSameAppointmentList(newItem.nonAllDayAppointments)) return super.getChangePayload(oldItem, newItem)
    if (!oldItem.allDayAppointments.isSameAppointmentList(newItem.allDayAppointments)) return super.getChangePayload(oldItem, newItem)
    // The time payload is reached only when date and both appointment lists are equal; any earlier
    // difference falls back to super, which gives null and therefore a full bind.
    if (oldItem.nowTime != newItem.nowTime) return "CURRENT_TIME_PAYLOAD"
    
    return super.getChangePayload(oldItem, newItem)
  }
}
