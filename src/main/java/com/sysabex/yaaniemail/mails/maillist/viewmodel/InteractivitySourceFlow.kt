/*
 * Bridges a list-item flow to the interaction layer by handing collection to
 * InteractivitySourceCollector.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import maillistui.MailListItem2
import com.sysabex.yaaniemail.mails.ui.email.interaction.InteractionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each list from [source] to [InteractionState.ItemsLoaded] */
private class InteractivitySourceFlow(
    private val source: Flow<List<MailListItem2>>,
) : Flow<InteractionState.ItemsLoaded> {
    override suspend fun collect(collector: FlowCollector<InteractionState.ItemsLoaded>) {
        // Each collect call starts a new collection of source, and the downstream emit completes
        // before the next list is taken.
        source.collect(InteractivitySourceCollector(collector))
    }
}
