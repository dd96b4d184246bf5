/*
 * A cold flow that turns each upstream list of strings into an AdvancedSearchRequest, wrapping the
 * downstream collector in a new SearchSourceStateMapCollector on every collect.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import searchfilter.AdvancedSearchRequest

class SearchSourceStateMapFlow(
    private val upstream: Flow<List<String>>,
    private val viewModel: AdvancedSearchResultViewModel,
) : Flow<AdvancedSearchRequest> {
    override suspend fun collect(collector: FlowCollector<AdvancedSearchRequest>) {
        upstream.collect(SearchSourceStateMapCollector(collector, viewModel))
    }
}
