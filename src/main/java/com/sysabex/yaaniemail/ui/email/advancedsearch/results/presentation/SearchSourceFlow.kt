/*
 * A cold Flow that, when collected, runs the Unit trigger flow through a SearchSourceCollector, so
 * each trigger yields one new SearchSource.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import search.AdvancedSearchRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SearchSourceFlow(
    private val source: Flow<Unit>,
    private val viewModel: AdvancedSearchResultViewModel,
    private val request: AdvancedSearchRequest
) : Flow<SearchSource> {
    override suspend fun collect(collector: FlowCollector<SearchSource>) {
        // Collection lasts until the trigger flow completes.
        source.collect(
            SearchSourceCollector(
                collector = collector,
                viewModel = viewModel,
                request = request
            )
        )
    }
}
