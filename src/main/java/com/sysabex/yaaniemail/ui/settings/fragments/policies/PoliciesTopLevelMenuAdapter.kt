/*
 * Shows each policy entry as a tappable row in a RecyclerView and reports taps back through
 * OnPolicyClickListener. Each row's layout is inflated once per view holder. On binding, the
 * adapter passes the holder the item at that position and the one shared listener. The holder then
 * sets the title from the item's string resource and attaches a click handler for that item.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.policies

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.widgets.YaaniTextView

class PoliciesTopLevelMenuAdapter(
    private val items: Array<PolicySettingsItem>,
    private val listener: OnPolicyClickListener
) : RecyclerView.Adapter<PoliciesTopLevelMenuAdapter.PolicyItemViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PolicyItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PolicyItemViewHolder(
            itemView = inflater.inflate(LayoutIds.item_policy_menu, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PolicyItemViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    class PolicyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * requireViewById throws if the row layout lacks this id, so the failure shows up when the
         * holder is created rather than on the first bind.
         */
        private val titleView: YaaniTextView = ViewCompat.requireViewById(itemView, ViewIds.policy_menu_title)

        fun bind(item: PolicySettingsItem, listener: OnPolicyClickListener) {
            titleView.text = titleView.context.getString(item.stringRes)

            // The click handler is replaced on every bind, so a recycled row reports the item it
            // shows now, not the one it showed before.
            itemView.setOnClickListenerWith { listener.onPolicySelected(item) }
        }
    }

    override fun getItemCount(): Int = items.size

    interface OnPolicyClickListener {
        fun onPolicySelected(item: PolicySettingsItem)
    }
}
