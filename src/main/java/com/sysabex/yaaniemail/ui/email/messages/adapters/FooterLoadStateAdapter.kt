/*
 * Adds a footer row to a paged mail list that shows a loading indicator while the next page loads
 * and a tappable error title when loading fails. Paging passes each load state to
 * onBindViewHolder, which hands it and the retry callback to the view holder.
 */
package com.sysabex.yaaniemail.ui.email.messages.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.databinding.ItemMailListFooterBinding

class FooterLoadStateAdapter(
    private val onRetryLoading: () -> Unit
) : LoadStateAdapter<FooterLoadStateAdapter.FooterViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): FooterViewHolder {
        return FooterViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: FooterViewHolder, loadState: LoadState) {
        holder.bind(loadState, onRetryLoading)
    }

    /**
     * Only Loading and Error produce a footer row, so a NotLoading state removes it.
     */
    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        return loadState is LoadState.Loading || loadState is LoadState.Error
    }

    class FooterViewHolder(private val itemLoadingBinding: ItemMailListFooterBinding) : RecyclerView.ViewHolder(itemLoadingBinding.root) {

        fun bind(loadState: LoadState, onRetryLoading: () -> Unit) {
            // The subtitle covers loading and the title covers errors, so exactly one of them
            // shows whenever the row is visible.
            itemLoadingBinding.root.isVisible = loadState is LoadState.Loading || loadState is LoadState.Error
            itemLoadingBinding.footerSubtitle.isVisible = loadState is LoadState.Loading
            itemLoadingBinding.footerTitle.isVisible = loadState is LoadState.Error

            // This is set on every bind and replaces the previous listener, so tapping the error
            // title calls the current onRetryLoading.
            itemLoadingBinding.footerTitle.setOnClickListener {
                onRetryLoading.invoke()
            }
        }

        companion object Factory {
            fun create(parent: ViewGroup): FooterViewHolder {
                val binding = ItemMailListFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return FooterViewHolder(binding)
            }
        }
    }
}
