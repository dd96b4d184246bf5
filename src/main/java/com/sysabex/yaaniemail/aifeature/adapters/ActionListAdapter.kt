/*
 * Shows the AI action buttons, taking each row's icon and label from its AiActionItem, and reports
 * the tapped item's AiAction to the caller's callback. The list is given once at construction, and
 * the adapter has no way to replace it.
 */
package com.sysabex.yaaniemail.aifeature.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.aifeature.databinding.ItemAiActionButtonBinding
import com.sysabex.yaaniemail.aifeature.enum_.AiAction
import com.sysabex.yaaniemail.aifeature.enum_.AiActionItem

/** The AI sheet's action buttons (summarize, reply, translate, fraud analysis); a tap hands over the item's action. */
class ActionListAdapter(
    private val items: List<AiActionItem>,
    private val onClick: (AiAction) -> Unit,
) : RecyclerView.Adapter<ActionListAdapter.Holder>() {

    class Holder(val binding: ItemAiActionButtonBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemAiActionButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.btnIcon.setImageResource(item.iconRes)
        holder.binding.btnLabel.text = item.label
        /**
         * The listener is set on every bind, so a recycled row reports the action of the item it
         * now shows, not the previous one.
         */
        holder.binding.root.setOnClickListener { onClick(item.action) }
    }

    override fun getItemCount() = items.size
}
