/*
 * Compares mail list items so a paging list can update rows in place. Items match by remoteId and
 * count as unchanged only when fully equal. When they differ, the callback returns a list of
 * string tags naming which groups of fields changed, and the paging adapter reads these tags to
 * rebind only those parts.
 */
package com.sysabex.yaaniemail.ui.email.messages.adapters.search

import androidx.recyclerview.widget.DiffUtil
import app.ui.MailItemViewItem

private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MailItemViewItem>() {
    override fun areItemsTheSame(oldItem: MailItemViewItem, newItem: MailItemViewItem): Boolean {
        return oldItem.remoteId == newItem.remoteId
    }

    override fun areContentsTheSame(oldItem: MailItemViewItem, newItem: MailItemViewItem): Boolean {
        return oldItem == newItem
    }

    // For example, if only isRead and isFlagged differ, the result is ["READ_PAYLOAD",
    // "FLAG_PAYLOAD"]. If none of the listed fields differ, it returns null, and the adapter then
    // gets an empty payload list and does a full rebind.
    override fun getChangePayload(oldItem: MailItemViewItem, newItem: MailItemViewItem): Any? {
        val selectPayload = listOf(
            oldItem.isSelected != newItem.isSelected,
            oldItem.isSwipeEnabled != newItem.isSwipeEnabled,
            oldItem.dateText != newItem.dateText
        ).filter { it }.run {
            if (isNotEmpty()) "SELECT_PAYLOAD" else null
        }

        val readPayload = listOf(
            oldItem.readOp != newItem.readOp,
            oldItem.isRead != newItem.isRead
        ).filter { it }.run {
            if (isNotEmpty()) "READ_PAYLOAD" else null
        }

        val flagPayload = listOf(
            oldItem.isFlagged != newItem.isFlagged
        ).filter { it }.run {
            if (isNotEmpty()) "FLAG_PAYLOAD" else null
        }

        return listOfNotNull(selectPayload, readPayload, flagPayload).run {
            if (isNotEmpty()) this else null
        }
    }
}

/**
 * Hands out the one shared callback object, which holds no state.
 */
fun getDiffCallback() = DIFF_CALLBACK
