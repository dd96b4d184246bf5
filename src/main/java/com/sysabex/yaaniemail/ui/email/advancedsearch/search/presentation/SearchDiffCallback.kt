/*
 * Lets DiffUtil match rows by viewType and redraw a row when data-class equality fails; for
 * SuggestionItem, that equality includes the onDelete lambda.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation

import androidx.recyclerview.widget.DiffUtil

class SearchDiffCallback : DiffUtil.ItemCallback<SearchAction>() {
    override fun areItemsTheSame(oldItem: SearchAction, newItem: SearchAction) = oldItem.viewType == newItem.viewType
    override fun areContentsTheSame(oldItem: SearchAction, newItem: SearchAction) = oldItem == newItem
}
