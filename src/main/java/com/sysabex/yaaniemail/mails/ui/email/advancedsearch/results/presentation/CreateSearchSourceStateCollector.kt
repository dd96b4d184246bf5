/*
 * Turns each Unit signal from upstream into a SearchResultsSource for the downstream collector. It
 * picks local or remote paging from the connection state read at that moment. It keeps no state of
 * its own, and each emission builds a fresh paging flow.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.sysabex.yaaniemail.utils.ConnectionState
import kotlinx.coroutines.flow.FlowCollector
import state.FolderState

class CreateSearchSourceStateCollector(
    val downstream: FlowCollector<SearchResultsSource>,
    val viewModel: AdvancedSearchResultViewModel,
    val folderState: FolderState
) : FlowCollector<Unit> {
    // Without a connection the results are paged from the local store, otherwise from the remote search.
    override suspend fun emit(value: Unit) {
        downstream.emit(
            when (viewModel.networkHelper.connectionState().value != ConnectionState.Available) {
                // Any connection state other than Available selects the local source.
                true -> {
                    SearchResultsSource(
                        flow =
                        viewModel
                            .callOfflinePagingFlow(folderState)
                            .cachedIn(viewModel.viewModelScope),
                        isLocalSource = true,
                    )
                }

                false -> {
                    SearchResultsSource(
                        flow =
                        viewModel.searchRepository
                            .createPaging(folderState)
                            .cachedIn(viewModel.viewModelScope),
                        isLocalSource = false
                    )
                }
            }
        )
    }
}
