/*
 * Each Unit signal from upstream starts a fresh search for the fixed request. The connection state
 * chooses offline paging or the search repository. The result is cached in the view model's scope
 * and emitted as a SearchSource whose flag marks it offline.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.sysabex.yaaniemail.utils.ConnectionState
import search.AdvancedSearchRequest
import kotlinx.coroutines.flow.FlowCollector

internal class SearchSourceCollector<T>(
    private val collector: FlowCollector<SearchSource>,
    private val viewModel: AdvancedSearchResultViewModel,
    private val request: AdvancedSearchRequest
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as Unit

        // Every state other than Available counts as offline.
        val isOffline = viewModel.networkHelper.connectionState.value != ConnectionState.Available

        val searchSource = when {
            isOffline -> SearchSource(viewModel.createOfflinePagingFor(request).cachedIn(viewModel.viewModelScope), true)
            else -> SearchSource(viewModel.searchRepository.search(request).cachedIn(viewModel.viewModelScope), false)
        }
        collector.emit(searchSource)
    }
}
