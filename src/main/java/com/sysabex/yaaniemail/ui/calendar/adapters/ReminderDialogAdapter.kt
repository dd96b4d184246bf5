/*
 * Shows a fixed list of reminder settings as radio-button rows in a dialog, with the row equal to
 * selectedItem checked. The list and the selection are both set once in the constructor.
 * onBindViewHolder passes each setting, the callback and the selection to the holder, and a
 * throttled click reports the tapped setting through onClick.
 */
package com.sysabex.yaaniemail.ui.calendar.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.data.enums.ReminderSetting
import com.sysabex.yaaniemail.databinding.ItemAppointmentDialogBinding
import com.sysabex.yaaniemail.extensions.reminderLabel
import com.sysabex.yaaniemail.extensions.rootContext
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener

class ReminderDialogAdapter(
    private val data: List<ReminderSetting>,
    private val selectedItem: ReminderSetting,
    private val onClick: (ReminderSetting) -> Unit
) : RecyclerView.Adapter<ReminderDialogAdapter.ReminderViewHolder>() {

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ReminderViewHolder, position: Int) =
        holder.bind(data[position], onClick, selectedItem)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ReminderViewHolder(ItemAppointmentDialogBinding.inflate(inflater))
    }

    class ReminderViewHolder(
        private val binding: ItemAppointmentDialogBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: ReminderSetting,
            onClick: (ReminderSetting) -> Unit,
            selectedItem: ReminderSetting
        ) {
            // The checked state is set on every bind so that a recycled row does not keep an old
            // check. It compares the item with equals against the selection given at construction.
            binding.radioButton.isChecked = item == selectedItem
            binding.radioButton.apply {
                // The label text comes from the setting's reminderLabel extension, using the row's
                // context.
                text = item.reminderLabel(binding.rootContext())
                setOnThrottledClickListener {
                    onClick(item)
                }
            }
        }
    }
}
