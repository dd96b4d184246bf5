/*
 * Renders the search header rows as one ListAdapter over SearchAction items, which
 * SearchDiffCallback diffs. Those rows are a new-search prompt, a quick-results header, a divider
 * and suggestion entries. Each handled item type maps to a layout id that doubles as the view
 * type. onCreateViewHolder uses it to inflate the matching binding, and onBindViewHolder casts the
 * item back to the type its holder expects. Clicks on new-search and suggestion rows pass that
 * row's query to the owner's onSearch callback, while a suggestion's container click runs the
 * item's own onDelete. Any other SearchAction or view type throws IllegalStateException.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.ItemAdvancedSearchNewSearchBinding
import com.sysabex.yaaniemail.databinding.ItemAdvancedSearchQuickResultsHeaderBinding
import com.sysabex.yaaniemail.databinding.ItemAdvancedSearchSuggestionHeaderBinding
import com.sysabex.yaaniemail.databinding.ItemAdvancedSearchSuggestionItemBinding
import com.sysabex.yaaniemail.extensions.context
import com.sysabex.yaaniemail.extensions.layoutInflater
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener

/**
 * Receives the query string of a tapped row; it is handed to the new-search and suggestion holders
 * on every bind.
 */
class AdvancedSearchHeaderAdapter(
    private val onSearch: (String) -> Unit
) : ListAdapter<SearchAction, RecyclerView.ViewHolder>(SearchDiffCallback()) {

    /**
     * Layout ids serve as view types, so these values must match the branches in
     * onCreateViewHolder; Divider uses the suggestion header layout.
     */
    override fun getItemViewType(position: Int): Int = when (val viewItem = getItem(position)) {
        is SearchAction.NewSearch -> LayoutIds.item_advanced_search_new_search
        is SearchAction.QuickResultsHeader -> LayoutIds.item_advanced_search_quick_results_header
        is SearchAction.Divider -> LayoutIds.item_advanced_search_suggestion_header
        is SearchAction.SuggestionItem -> LayoutIds.item_advanced_search_suggestion_item
        else -> throw IllegalStateException("unsupported viewItem $viewItem")
    }

    /**
     * The casts rely on getItemViewType: a holder is created only for the layout its item maps to,
     * so the item at this position has the SearchAction type that holder expects.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NewSearchViewHolder -> {
                val viewItem = currentList[position] as SearchAction.NewSearch
                holder.bind(viewItem, onSearch)
            }

            is SuggestionHeaderViewHolder -> { /* no-op */
            }

            is SuggestionItemViewHolder -> {
                val viewItem = currentList[position] as SearchAction.SuggestionItem
                holder.bind(viewItem, onSearch)
            }

            is QuickResultsViewHolder -> {
                val viewItem = currentList[position] as SearchAction.QuickResultsHeader
                holder.bind(viewItem)
            }

            else -> throw IllegalStateException("unexpected view holder: $holder")
        }
    }

    /**
     * Inverse of getItemViewType: each layout id inflates its binding with parent but without
     * attaching, since RecyclerView adds the view itself. An unknown value throws, and
     * getResourceName itself throws Resources.NotFoundException if that value is not a resource
     * id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            LayoutIds.item_advanced_search_new_search -> {
                val binding =
                    ItemAdvancedSearchNewSearchBinding.inflate(parent.context.layoutInflater(), parent, false)
                NewSearchViewHolder(binding)
            }

            LayoutIds.item_advanced_search_suggestion_header -> {
                val binding = ItemAdvancedSearchSuggestionHeaderBinding.inflate(
                    parent.context.layoutInflater(),
                    parent,
                    false
                )
                SuggestionHeaderViewHolder(binding)
            }

            LayoutIds.item_advanced_search_suggestion_item -> {
                val binding =
                    ItemAdvancedSearchSuggestionItemBinding.inflate(parent.context.layoutInflater(), parent, false)
                SuggestionItemViewHolder(binding)
            }

            LayoutIds.item_advanced_search_quick_results_header -> {
                val binding = ItemAdvancedSearchQuickResultsHeaderBinding.inflate(
                    parent.context.layoutInflater(),
                    parent,
                    false
                )
                QuickResultsViewHolder(binding)
            }

            else -> throw IllegalStateException("unsupported viewType ${parent.resources.getResourceName(viewType)}")
        }
    }

    /**
     * Keeps its binding so bind can fill the label and the click handler.
     */
    class NewSearchViewHolder(
        private val binding: ItemAdvancedSearchNewSearchBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(viewItem: SearchAction.NewSearch, onSearch: (String) -> Unit) {
            // The label comes from a format string with the query inserted as its argument.
            val text = binding.context.getString(StringResources.advanced_search_new_search_label, viewItem.query)
            binding.labelText.text = text
            // Set on every bind because the lambda captures this item's query and the holder gets
            // reused for other positions.
            binding.root.setOnThrottledClickListener {
                onSearch(viewItem.query)
            }
        }
    }

    /**
     * Has no bind method: the divider row shows only its static layout, which is why
     * onBindViewHolder does nothing for it.
     */
    class SuggestionHeaderViewHolder(
        binding: ItemAdvancedSearchSuggestionHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class SuggestionItemViewHolder(
        private val binding: ItemAdvancedSearchSuggestionItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(viewItem: SearchAction.SuggestionItem, onSearch: (String) -> Unit) {
            val text = viewItem.query
            binding.labelText.text = text
            // A tap on the root searches for the suggestion's own query text.
            binding.root.setOnThrottledClickListener { onSearch(viewItem.query) }
            // The container gets a separate handler that runs the item's onDelete instead of
            // searching.
            binding.containerLayout.setOnThrottledClickListener(
                onClick = viewItem.onDelete
            )
        }
    }

    class QuickResultsViewHolder(
        private val binding: ItemAdvancedSearchQuickResultsHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(viewItem: SearchAction.QuickResultsHeader) {
            // The header stays in the list and only its visibility follows the item's flag, so
            // toggling it does not shift any positions.
            binding.root.isVisible = viewItem.isVisible
        }
    }
}
