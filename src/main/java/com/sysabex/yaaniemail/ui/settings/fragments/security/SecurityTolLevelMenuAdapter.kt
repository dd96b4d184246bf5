/*
 * Shows a given array of security settings items as a RecyclerView list and reports taps to a
 * listener. onCreateViewHolder inflates one row per holder, and each holder finds its title view
 * once. onBindViewHolder then sets that title from the item's string resource and attaches a click
 * handler that passes the bound item to the listener.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.security

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.widgets.YaaniTextView

class SecurityTolLevelMenuAdapter(
    private val items: Array<SecuritySettingsItem>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<SecurityTolLevelMenuAdapter.SettingsItemViewHolder>() {

    interface OnItemClickListener {

        fun onItemClick(item: SecuritySettingsItem)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SettingsItemViewHolder, position: Int) {
        // Rows follow the array order exactly as passed in; the adapter does no filtering or
        // sorting of its own.
        holder.bind(items[position], listener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SettingsItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.item_security_settings_menu, parent, false)
        return SettingsItemViewHolder(view)
    }

    class SettingsItemViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * requireViewById throws if the row layout lacks this id, so a broken layout fails when
         * the holder is created.
         */
        private val titleView: YaaniTextView =
            ViewCompat.requireViewById<YaaniTextView>(itemView, ViewIds.security_settings_item_title)

        fun bind(
            item: SecuritySettingsItem,
            listener: OnItemClickListener
        ) {
            titleView.text = titleView.context.getString(item.stringRes)

            // The handler is replaced on every bind, so a recycled row reports the item it shows
            // now.
            itemView.setOnClickListenerWith {
                listener.onItemClick(item)
            }
        }
    }
}
