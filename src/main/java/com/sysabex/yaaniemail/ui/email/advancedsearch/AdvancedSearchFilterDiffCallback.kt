/*
 * Lets DiffUtil match filter items across list updates by their id, and treat an item as changed
 * when it no longer equals the old one.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch

import androidx.recyclerview.widget.DiffUtil

internal class AdvancedSearchFilterDiffCallback : DiffUtil.ItemCallback<FilterItem>() {

    override fun areItemsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
        return oldItem == newItem
    }
}
