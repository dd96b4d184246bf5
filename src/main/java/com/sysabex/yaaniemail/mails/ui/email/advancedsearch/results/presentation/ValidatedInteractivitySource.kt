/*
 * Rebuilds an interactivity state so that its selection holds only ids of items still present,
 * passing backendIds through as the marked ids.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.SearchItemIds
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.SearchResultItem
import maillistui.InteractivityState

internal class ValidatedInteractivitySource {
    operator fun invoke(
        base: InteractivityState,
        itemsSnapshot: Set<SearchResultItem>,
        backendIds: Set<String>
    ): InteractivityState {
        // Keep only the selected ids that still belong to a current item.
        val itemKeys = itemsSnapshot.map { SearchItemIds.itemId(it) }
        // Ids whose item has left the snapshot are dropped, and the filter keeps the base order.
        // itemKeys is a list, so each contains check scans it linearly.
        val validatedSelected = base.selectedIds().filter { itemKeys.contains(it) }
        return base.withSelection(selectedIds = validatedSelected, backendMarkedIds = backendIds)
    }
}
