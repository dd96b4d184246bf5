/*
 * Watches the mail list adapter for insertions: each insert clears the view model's loading-more
 * state and, when rows land at the top, scrolls the list back up.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.AppLogger

class RecyclerViewInsertObserver internal constructor(private val fragment: MailListFragment) :
    RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(
        positionStart: Int,
        itemCount: Int
    ) {
        val viewModel = MailListFragment.getViewModelOf(fragment)
        // Cleared before the layout check, so it happens even when no layout manager is attached.
        viewModel.setLoadingMore(false)
        if (MailListFragment.getBindingOf(fragment).recyclerView.layoutManager != null) {
            // The cast assumes a LinearLayoutManager; any other manager type throws
            // ClassCastException.
            val layoutManager: LinearLayoutManager =
                MailListFragment.getBindingOf(fragment).recyclerView.layoutManager as LinearLayoutManager
            // Used only for logging; for example, last visible 9 and first visible 2 gives 7.
            val visibleItemSize =
                layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition()
            val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            AppLogger.d("onItemRangeInserted: positionStart: $positionStart itemCount: $itemCount visibleItemSize: $visibleItemSize")
            // if top position is inserted scroll to top
            if (positionStart == 0 && layoutManager.itemCount - itemCount == 1) {
                MailListFragment.scrollListToTopOf(fragment, true)
            }
            // if top position is inserted and first item is completely visible scroll to top
            if (positionStart == 0 && firstCompletelyVisibleItemPosition == 0) {
                MailListFragment.scrollListToTopOf(fragment, true)
            }
        }
    }
}
