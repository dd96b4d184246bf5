/*
 * Wraps each list of message ids it receives in a MessageIdsChanged action and forwards it
 * downstream, one emit per list.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import kotlinx.coroutines.flow.FlowCollector

class InteractivitySourceMapCollector(
    private val collector: FlowCollector<AdvancedSearchInteractivityAction.MessageIdsChanged>,
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        collector.emit(AdvancedSearchInteractivityAction.MessageIdsChanged(value))
    }
}
