/*
 * Feeds a collector from SearchSourceLambda8Map. That flow is driven by the view model's retry
 * signal plus one extra emission at subscription.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onSubscription
import searchfilter.FolderState

class SearchSourceFlatMapLatest(
    private val model: AdvancedSearchResultViewModel
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any>,
        folder: FolderState
    ) {
        // An initial signal on subscription starts the first search.
        val searchSource = model.retrySignal
            .onSubscription { emit(Unit) }
        // emitAll suspends until the mapped flow completes, forwarding each value into the
        // caller's collector.
        collector.emitAll(SearchSourceLambda8Map(searchSource, model, folder))
    }
}
