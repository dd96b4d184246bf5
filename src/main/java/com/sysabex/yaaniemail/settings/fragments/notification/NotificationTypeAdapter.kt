/*
 * Shows the notification options as radio rows and tracks the picked value in selectedType. A
 * click on a row's radio button stores its value, rebinds every row so only matching rows stay
 * checked, then reports the option to onSelect.
 */
package com.sysabex.yaaniemail.settings.fragments.notification

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.settings.databinding.ItemNotificationOptionBinding

/**
 * One radio row per option; picking a row selects it and hands it to [onSelect].
 */
class NotificationTypeAdapter(
    private val context: Context,
    private val options: List<NotificationTypeOption>,
    private var selectedType: Int,
    private val onSelect: (NotificationTypeOption) -> Unit
) : RecyclerView.Adapter<NotificationTypeAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemNotificationOptionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemNotificationOptionBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        holder.binding.titleText.setText(option.titleRes)
        // If selectedType matches no option's value, no row is checked.
        holder.binding.radioButton.isChecked = option.value == selectedType
        holder.binding.radioButton.setOnClickListener {
            selectedType = option.value
            // Rebinding all rows is what unchecks the previous choice; the clicked button has
            // already checked itself.
            notifyDataSetChanged()
            onSelect(option)
        }
    }
}
