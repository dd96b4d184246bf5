/*
 * A cold flow that subscribes to the upstream id lists on each collect and turns every list into a
 * MessageIdsChanged action through InteractivitySourceMapCollector.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InteractivitySourceMapFlow(
    private val upstream: Flow<List<String>>,
) : Flow<AdvancedSearchInteractivityAction.MessageIdsChanged> {
    override suspend fun collect(
        collector: FlowCollector<AdvancedSearchInteractivityAction.MessageIdsChanged>
    ) {
        upstream.collect(InteractivitySourceMapCollector(collector))
    }
}
