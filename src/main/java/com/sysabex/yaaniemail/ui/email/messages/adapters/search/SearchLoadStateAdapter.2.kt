/*
 * Shows one full-height state item in the search list: an error with a refresh button, an empty
 * state with its own action, or loading. The adapter starts in the hidden marker state.
 * updateForItemCount passes the real load state through only when the list has no items. All three
 * states reuse the same error layout and switch its views on or off in the holder.
 */
package com.sysabex.yaaniemail.ui.email.messages.adapters.search

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.DrawableResources
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.LayoutRecyclerviewErrorBinding
import com.sysabex.yaaniemail.extensions.getLayoutInflater
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.ui.email.messages.adapters.search.LoadStateViewType.EmptyViewType
import com.sysabex.yaaniemail.ui.email.messages.adapters.search.LoadStateViewType.ErrorViewType
import com.sysabex.yaaniemail.ui.email.messages.adapters.search.LoadStateViewType.LoadingViewType

class SearchLoadStateAdapter(
    private val onRefresh: () -> Unit,
    private val onEmpty: () -> Unit
) : LoadStateAdapter<RecyclerView.ViewHolder>() {

    /**
     * Starting hidden means the adapter reports no item until updateForItemCount supplies a state
     * for an empty list.
     */
    init {
        loadState = createHideRefreshState()
    }

    /**
     * LoadStateAdapter adds, removes or changes its single item from this result whenever
     * loadState is set. Unlike the default, which shows only Loading and Error, this also shows
     * NotLoading, and shows nothing for the marker.
     */
    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        return !loadState.isHidden()
    }

    /**
     * Each state gets its own view type, e.g. NotLoading gives 1, so recycled holders are not
     * shared between states even though all of them use one layout.
     */
    override fun getStateViewType(loadState: LoadState): Int {
        return loadState.asViewType().type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        // The cast holds because onCreateViewHolder only ever creates LoadStateViewHolder.
        with(holder as LoadStateViewHolder) {
            when (loadState.asViewType()) {
                ErrorViewType -> showErrorState(onRefresh)
                EmptyViewType -> showEmptyState(onEmpty)
                LoadingViewType -> showLoadingState()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        val binding = LayoutRecyclerviewErrorBinding.inflate(parent.getLayoutInflater(), parent, false)
        return LoadStateViewHolder(binding)
    }

    // The state view stays hidden while the list has items
    fun updateForItemCount(loadState: LoadState, itemCount: Int) {
        // Example: 5 items with an Error state still sets the marker, so nothing shows; 0 items
        // with NotLoading shows the empty view.
        if (itemCount > 0) {
            this.loadState = createHideRefreshState()
        } else {
            this.loadState = loadState
        }
    }

    class LoadStateViewHolder(
        private val binding: LayoutRecyclerviewErrorBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            with(binding.root) {
                // Setting the height to MATCH_PARENT and assigning the params back makes the state
                // item take the list's full height.
                layoutParams = layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }

        /**
         * Each show method sets visibility for the button, the loading text and the description,
         * and sets the image, because a recycled holder may still show another state. This one
         * matches the error state except for the button text and callback.
         */
        fun showEmptyState(onEmpty: () -> Unit) {
            binding.buttonErrorAction.setVisible()
            binding.buttonErrorAction.setText(StringResources.emptyStateAction)
            binding.buttonErrorAction.setOnThrottledClickListener(action = onEmpty)
            binding.tvLoading.setGone()
            binding.image.setImageResource(DrawableResources.errorStateImage)
            binding.tvErrorDescription.setVisible()
            binding.tvErrorDescription.setText(StringResources.errorDescription)
        }

        fun showErrorState(onRefresh: () -> Unit) {
            binding.buttonErrorAction.setVisible()
            binding.buttonErrorAction.setText(StringResources.refreshAction)
            binding.buttonErrorAction.setOnThrottledClickListener(action = onRefresh)
            binding.tvLoading.setGone()
            binding.image.setImageResource(DrawableResources.errorStateImage)
            binding.tvErrorDescription.setVisible()
            binding.tvErrorDescription.setText(StringResources.errorDescription)
        }

        fun showLoadingState() {
            binding.buttonErrorAction.setGone()
            binding.tvLoading.setVisible()
            binding.image.setImageResource(DrawableResources.loadingStateImage)
            binding.tvErrorDescription.setGone()
        }
    }
}
