/*
 * Shows paged mail items in a RecyclerView, inflating one row layout per holder. A full bind runs
 * every bind step. Partial binds use the tag lists from the diff callback to rebind only selection
 * and swipe, read state or flag. One SwipeManager is shared by all rows: it is passed to
 * bindIsRead, a row's swipe layout is released from it when the row detaches, and closeAllSwipes
 * closes it all at once.
 */
package com.sysabex.yaaniemail.ui.email.messages.adapters.search

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.databinding.ItemMailListNewBinding
import com.sysabex.yaaniemail.extensions.getLayoutInflater
import com.sysabex.yaaniemail.ui.email.messages.adapters.bindInteractivity
import com.sysabex.yaaniemail.ui.email.messages.adapters.bindIsFlagged
import com.sysabex.yaaniemail.ui.email.messages.adapters.bindIsRead
import com.sysabex.yaaniemail.ui.email.messages.adapters.bindSelectionAndSwipe
import com.sysabex.yaaniemail.ui.email.messages.adapters.bindStatusIcons
import com.sysabex.yaaniemail.ui.email.messages.adapters.bindTextContent
import com.sysabex.yaaniemail.widgets.swipe.SwipeManager
import com.sysabex.yaaniemail.widgets.swipe.YaaniSwipeLayout
import imageloading.GlideRequestBuilder
import app.ui.MailItemViewItem

class MailListPagingAdapter(private val glideRequestBuilder: GlideRequestBuilder) :
    PagingDataAdapter<MailItemViewItem, RecyclerView.ViewHolder>(getDiffCallback()) {

    private val swipeManager = SwipeManager()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MailListViewHolder(
            ItemMailListNewBinding.inflate(
                parent.getLayoutInflater(),
                parent,
                false
            )
        )
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates MailListViewHolder. Releasing
     * here keeps the shared manager from holding layouts that are off screen.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder as MailListViewHolder
        swipeManager.release(holder.binding.swipeLayout)
    }

    fun closeAllSwipes() {
        swipeManager.closeAll()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem returns null for placeholders not yet loaded, and such rows are left unbound.
        val item = getItem(position) ?: return
        (holder as MailListViewHolder).bind(item, glideRequestBuilder, swipeManager)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position) ?: return
        holder as MailListViewHolder

        // Payloads are used only when the list is non-empty and every entry is a list. The lists
        // are merged because RecyclerView can gather several diff results before one bind. For
        // example, [["READ_PAYLOAD"], ["FLAG_PAYLOAD", "READ_PAYLOAD"]] rebinds read state and
        // flag once each. Anything else, including an empty list, falls back to a full bind.
        val changePair = payloads.takeIf { it.isNotEmpty() && it.all { payload -> payload is List<*> } }
            ?.flatMap { it as List<*> } ?: kotlin.run {
            onBindViewHolder(holder, position)
            return
        }

        if (changePair.contains("SELECT_PAYLOAD")) {
            holder.bindSelectionAndSwipe(item, glideRequestBuilder)
        }

        if (changePair.contains("READ_PAYLOAD")) {
            holder.bindIsRead(item, swipeManager)
        }

        if (changePair.contains("FLAG_PAYLOAD")) {
            holder.bindIsFlagged(item)
        }
    }

    /**
     * The binding is public so the adapter can reach the swipe layout and the bind extension
     * functions can reach the row's views.
     */
    class MailListViewHolder(val binding: ItemMailListNewBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            with(binding) {
                // The drag edges are set once at creation, so later binds of a reused holder do
                // not repeat this.
                swipeLayout.setDragEdgeView(YaaniSwipeLayout.DragEdge.Right, ViewIds.rightSwipeMenu)
                swipeLayout.setDragEdgeView(YaaniSwipeLayout.DragEdge.Left, ViewIds.leftSwipeMenu)
            }
        }

        companion object MailListViewHolderFactory

        /**
         * The partial-bind path calls only the last three of these steps.
         */
        fun bind(viewItem: MailItemViewItem, glideRequestBuilder: GlideRequestBuilder, swipeManager: SwipeManager) {
            bindTextContent(viewItem)
            bindStatusIcons(viewItem)
            bindInteractivity(viewItem)
            bindSelectionAndSwipe(viewItem, glideRequestBuilder)
            bindIsRead(viewItem, swipeManager)
            bindIsFlagged(viewItem)
        }
    }
}
