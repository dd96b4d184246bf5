package com.sysabex.yaaniemail.ui.email.messages.adapters.search

import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.StringResources

/**
 * Header of the search results list (written from its caller, AdvancedSearchResultFragment): one
 * row saying there are no results once a refresh ends empty (a tap clears the query), or that the
 * refresh failed (a tap retries).
 */
class SearchRefreshAdapter(
    private val onRetry: () -> Unit,
    private val onQueryCleared: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var state: LoadState? = null

    fun updateLoadState(loadState: LoadState, itemCount: Int) {
        val shown = state
        state = loadState.takeIf { it is LoadState.Error || (it is LoadState.NotLoading && itemCount == 0) }
        if (shown == null && state != null) notifyItemInserted(0)
        else if (shown != null && state == null) notifyItemRemoved(0)
        else if (state != null) notifyItemChanged(0)
    }

    override fun getItemCount() = if (state == null) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView as TextView
        val error = state is LoadState.Error
        text.text = if (error) (state as LoadState.Error).error.message.orEmpty()
        else text.context.getString(StringResources.no_search_results)
        text.setOnClickListener { if (error) onRetry() else onQueryCleared() }
    }
}
