/*
 * Shows a loading spinner or an error-with-retry footer below the paged contact list, driven by
 * Paging's append load state. The adapter inflates one FooterViewHolder per footer and hands it
 * the retry callback it was built with. On every bind, the holder switches which of its two
 * layouts is visible to match the current LoadState.
 */
package com.sysabex.yaaniemail.contacts.list.screens.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.databinding.ItemContactListFooterBinding
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.show
import logging.AppLogger

/**
 * retry is passed unchanged to every holder; the screen typically wires it to the paging adapter's
 * retry.
 */
class FooterLoadStateAdapter(
    private val retry: () -> Unit,
) : LoadStateAdapter<FooterLoadStateAdapter.FooterViewHolder>() {

    // -------------------------------------------------------------
    // onBindViewHolder
    // -------------------------------------------------------------
    override fun onBindViewHolder(
        holder: FooterViewHolder,
        loadState: LoadState,
    ) {
        // Called by LoadStateAdapter whenever the load state changes, so the holder refreshes its
        // visibility on each change.
        holder.onLoadStateChange(loadState)
    }

    // -------------------------------------------------------------
    // onCreateViewHolder
    // -------------------------------------------------------------
    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState,
    ): FooterViewHolder {
        // The loadState given at creation is not used; the holder's visibility is set in
        // onBindViewHolder.
        return FooterViewHolder.create(parent, retry)
    }

    class FooterViewHolder(
        private val binding: ItemContactListFooterBinding,
        private val retry: () -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is set once per holder, so rebinding with new states does not stack
            // more listeners.
            binding.firstActionText.setOnClickListener {
                onRetryClick()
            }
        }

        // -------------------------------------------------------------
        // onRetryClick
        // -------------------------------------------------------------
        private fun onRetryClick() {
            retry()
        }

        // -------------------------------------------------------------
        // onLoadStateChange
        // -------------------------------------------------------------
        fun onLoadStateChange(loadState: LoadState) {
            AppLogger.debug("footer load state is $loadState")
            // LoadState has exactly these three subtypes, so every state sets both layouts and a
            // recycled holder keeps nothing from a previous state.
            when (loadState) {
                is LoadState.Loading -> {
                    binding.layoutError.hide()
                    binding.layoutLoading.show()
                }

                is LoadState.NotLoading -> {
                    binding.layoutError.hide()
                    binding.layoutLoading.hide()
                }

                is LoadState.Error -> {
                    binding.layoutError.show()
                    binding.layoutLoading.hide()
                }
            }
        }

        companion object {

            // -------------------------------------------------------------
            // creator
            // -------------------------------------------------------------
            fun create(
                parent: ViewGroup,
                retry: () -> Unit,
            ): FooterViewHolder {
                val inflater: LayoutInflater = LayoutInflater.from(parent.context)
                val binding: ItemContactListFooterBinding =
                    ItemContactListFooterBinding.inflate(inflater, parent, false)

                return FooterViewHolder(binding, retry)
            }
        }
    }
}
