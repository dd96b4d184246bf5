/*
 * Declares the callbacks a mail list reports row clicks, long presses, item actions and selection
 * changes to. The nested listener below stays out of selection mode and reacts only to item-click
 * actions.
 */
package com.sysabex.yaaniemail.ui.email.messages.adapters

import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.ui.email.messages.activities.MailItemAction

interface ActionListener {
    fun isSelectionMode(): Boolean
    fun onMailItemClicked(listItem: MailEntity)
    fun onMailItemAction(action: MailItemAction)
    fun onItemsSelected(listItemIds: List<String>)

    /** A long press on a row, which starts a selection. */
    fun onItemLongClick(listItem: MailEntity)

    /**
     * Simple mail item action listener
     */
    class SimpleMailItemActionListener(
        private val onListItemAction: (MailEntity) -> Unit
    ) : ActionListener {
        // Fixed at false, so this listener never reports selection mode.
        override fun isSelectionMode(): Boolean {
            return false
        }

        override fun onMailItemClicked(listItem: MailEntity) {
            // Ignore
        }

        override fun onMailItemAction(action: MailItemAction) {
            // ItemClick actions pass their entity to the supplied lambda, and any other action is
            // dropped.
            when (action) {
                is MailItemAction.ItemClick -> onListItemAction(action.mailEntity)
                else -> Unit
            }
        }

        override fun onItemsSelected(listItemIds: List<String>) {
            // Ignore
        }

        override fun onItemLongClick(listItem: MailEntity) {
            // Ignore
        }
    }
}
