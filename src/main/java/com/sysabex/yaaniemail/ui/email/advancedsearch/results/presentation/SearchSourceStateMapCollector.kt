/*
 * Converts each list of strings into an AdvancedSearchRequest through the view model's toFilters
 * and emits that request downstream, one per list.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import kotlinx.coroutines.flow.FlowCollector
import searchfilter.AdvancedSearchRequest

class SearchSourceStateMapCollector(
    private val collector: FlowCollector<AdvancedSearchRequest>,
    private val viewModel: AdvancedSearchResultViewModel,
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        collector.emit(viewModel.toFilters(value))
    }
}
