/*
 * Shows every given show-as type as a radio-button row, checks the one equal to selectedItem and
 * reports taps through onClick. Data flows from the array held by the adapter, through
 * onBindViewHolder, into the holder's bind, which sets the check, the label and the click listener
 * for that row.
 */
package com.sysabex.yaaniemail.ui.calendar.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.data.types.AppointmentShowAsType
import com.sysabex.yaaniemail.databinding.ItemAppointmentDialogBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showAsLabel

class ShowAsDialogAdapter(
    private var data: Array<AppointmentShowAsType>,
    private var selectedItem: AppointmentShowAsType,
    private val onClick: (AppointmentShowAsType) -> Unit
) : RecyclerView.Adapter<ShowAsDialogAdapter.ShowAsViewHolder>() {

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ShowAsViewHolder, position: Int) =
        holder.bind(data[position], onClick, selectedItem)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowAsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ShowAsViewHolder(ItemAppointmentDialogBinding.inflate(inflater))
    }

    class ShowAsViewHolder(
        private val binding: ItemAppointmentDialogBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: AppointmentShowAsType,
            onClick: (AppointmentShowAsType) -> Unit,
            selectedItem: AppointmentShowAsType
        ) {
            // Each bind resets the check from the equality test, so a recycled row matches its
            // current item and not the one it showed before.
            binding.radioButton.isChecked = item == selectedItem
            binding.radioButton.apply {
                // The label is produced by the showAsLabel extension from the item view's context.
                text = item.showAsLabel(itemView.context)
                // Unlike the reminder list, this row uses setOnClickListenerWith instead of a
                // throttled listener, and the lambda captures this row's item.
                setOnClickListenerWith {
                    onClick(item)
                }
            }
        }
    }
}
