/*
 * Contract for checking and toggling whether list items, keyed by string id, are selected.
 */
package com.sysabex.yaaniemail.ui.email.messages.adapters

interface MultiSelectionListener {
    fun isMultiSelectionEnabled(): Boolean
    fun isItemSelected(itemId: String): Boolean
    fun selectItem(selectedItemId: String)
    fun deselectItem(deselectedItemId: String)
}
