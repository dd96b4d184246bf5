/*
 * Adds a footer row to a paged list, but only while a load is in progress. The row reuses the
 * error layout with its image and button hidden and only its text shown. That setup happens once
 * when the holder is created, since the view does not change with the load state.
 */
package com.sysabex.yaaniemail.ui.email.messages.adapters.search

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.databinding.LayoutRecyclerviewErrorBinding
import com.sysabex.yaaniemail.extensions.getLayoutInflater
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.showView

class SearchLoadStateAdapter : LoadStateAdapter<RecyclerView.ViewHolder>() {
    /**
     * LoadStateAdapter shows a row only when this returns true, so the NotLoading and Error states
     * produce no footer.
     */
    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        return loadState is LoadState.Loading
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        // Nothing to bind; the view holder sets up its views once.
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        return LoadStateErrorViewHolder(LayoutRecyclerviewErrorBinding.inflate(parent.getLayoutInflater(), parent, false))
    }

    class LoadStateErrorViewHolder(binding: LayoutRecyclerviewErrorBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.image.hideView()
            binding.button.hideView()
            binding.text.showView()
        }
    }
}
