/*
 * Returns a copy of an interactivity state whose message ids are limited to the remote ids of the
 * given items.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.ui.email.advancedsearch.MailSearchItem
import com.sysabex.yaaniemail.ui.email.advancedsearch.remoteIdOf
import app.ui.InteractivityViewState

internal class ValidatedInteractivitySourceTransform {
    // Drops message ids that no longer belong to any of the current items.
    suspend operator fun invoke(
        state: InteractivityViewState,
        items: Set<MailSearchItem>
    ): InteractivityViewState {
        val messageIds = state.messageIds
        val remoteIds = items.map { it.remoteIdOf() }
        // Order and duplicates are kept: ids [a, b, a] with items whose remote ids are {a} give
        // [a, a], and an empty item set clears every id.
        val validIds = messageIds.filter { remoteIds.contains(it) }
        return state.copy(messageIds = validIds)
    }
}
