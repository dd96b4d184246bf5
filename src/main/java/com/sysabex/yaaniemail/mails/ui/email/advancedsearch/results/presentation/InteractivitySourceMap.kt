/*
 * Adapts a flow of key lists into a flow of ItemsLoaded interaction states.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.mails.ui.email.interaction.InteractionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InteractivitySourceMap(
    private val upstream: Flow<List<String>>
) : Flow<InteractionState.ItemsLoaded> {

    override suspend fun collect(collector: FlowCollector<InteractionState.ItemsLoaded>) {
        // Each collection re-collects upstream, and every list, empty ones included, becomes
        // exactly one ItemsLoaded, in upstream order.
        upstream.collect { keys ->
            collector.emit(InteractionState.ItemsLoaded(keys))
        }
    }
}
