/*
 * Given one search request, forwards every value of CreateSearchSourceStateLambda2Map into the
 * collector, built from the view model's refresh triggers plus an initial trigger.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onStart
import searchfilter.AdvancedSearchRequest

class SearchSourceStateFlatMapLatest(
    private val viewModel: AdvancedSearchResultViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<AdvancedSearchRequest>,
        request: AdvancedSearchRequest
    ) {
        // Emits once up front so the search runs without waiting for a refresh.
        val refreshes = viewModel.refreshTrigger.onStart { emit(Unit) }
        // emitAll keeps invoke suspended while the mapped flow runs, so cancelling the caller also
        // stops it.
        collector.emitAll(CreateSearchSourceStateLambda2Map(refreshes, viewModel, request))
    }
}
