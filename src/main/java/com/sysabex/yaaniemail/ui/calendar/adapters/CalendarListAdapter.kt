/*
 * Shows calendar entries as a RecyclerView list of checkboxes. onCreateViewHolder inflates a row
 * through ItemViewHolder.create, and onBindViewHolder hands the item at that position, plus the
 * adapter's listener, to bindItem. Toggling a checkbox writes the new state into the item object
 * itself before the listener receives that item, so the adapter's list carries the user's
 * selection.
 */
package com.sysabex.yaaniemail.ui.calendar.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.databinding.ItemNavigationCalendarBinding
import viewdata.CalendarViewData

class CalendarListAdapter(private val checkListener: (CalendarViewData) -> Unit) :
    ListAdapter<CalendarViewData, CalendarListAdapter.ItemViewHolder>(CalendarDiffCallback()) {

    class ItemViewHolder private constructor(private val binding: ItemNavigationCalendarBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindItem(calendarViewData: CalendarViewData, checkListener: (CalendarViewData) -> Unit) {
            with(binding) {
                with(checkBox) {
                    text = calendarViewData.text
                    // Rows are recycled, so the old listener is detached first: otherwise setting
                    // isChecked below would fire the listener bound for a previous item and write
                    // this item's state into that other item.
                    setOnCheckedChangeListener(null)
                    isChecked = calendarViewData.isChecked
                    setOnCheckedChangeListener { _, isChecked ->
                        calendarViewData.isChecked = isChecked
                        checkListener.invoke(calendarViewData)
                    }
                }
            }
        }

        companion object {
            fun create(parent: ViewGroup): ItemViewHolder {
                return ItemNavigationCalendarBinding.inflate(
                    LayoutInflater.from(parent.context)
                ).run {
                    ItemViewHolder(this)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bindItem(currentList[position], checkListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder.create(parent)

    class CalendarDiffCallback : DiffUtil.ItemCallback<CalendarViewData>() {
        override fun areItemsTheSame(oldItem: CalendarViewData, newItem: CalendarViewData) = oldItem == newItem
        override fun areContentsTheSame(oldItem: CalendarViewData, newItem: CalendarViewData) = oldItem.id == newItem.id
    }
}
