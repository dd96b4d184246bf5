package com.sysabex.yaaniemail.ui.email.messages.adapters

/**
 * Selection state is keyed by item id strings.
 */
interface MultiSelectionListener {
    fun isSelectionActive(): Boolean
    fun isSelected(itemId: String): Boolean
    fun select(itemId: String)
    fun deselect(itemId: String)
}
