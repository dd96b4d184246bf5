/*
 * Adapts an upstream Unit flow into a cold flow of SearchResultsSource by wrapping each downstream
 * collector in CreateSearchSourceStateCollector, so every upstream emission yields one source.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import state.FolderState

class CreateSearchSourceStateFlow(val upstream: Flow<Unit>, val viewModel: AdvancedSearchResultViewModel, val folderState: FolderState) :
    Flow<SearchResultsSource> {
    override suspend fun collect(collector: FlowCollector<SearchResultsSource>) {
        upstream.collect(
            CreateSearchSourceStateCollector(
                collector,
                viewModel,
                folderState
            )
        )
    }
}
