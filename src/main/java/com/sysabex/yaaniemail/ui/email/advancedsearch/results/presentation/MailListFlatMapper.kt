/*
 * Turns one pair of search source and interactivity state into paged mail view items. It forwards
 * every page from a MailListViewStateFlow built from that pair to the caller's collector.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import androidx.paging.PagingData
import app.ui.InteractivityViewState
import app.ui.MailItemViewItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class MailListFlatMapper(
    private val viewModel: AdvancedSearchResultViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<PagingData<MailItemViewItem>>,
        pair: Pair<SearchSource, InteractivityViewState>
    ) {
        val (searchSource, interactivityViewState) = pair

        val mailFlow = MailListViewStateFlow(
            upstream = searchSource.pagingData,
            viewModel = viewModel,
            interactivityState = interactivityViewState
        )

        // emitAll suspends until the mail flow completes, so this call runs as long as the paging
        // source keeps emitting.
        collector.emitAll(mailFlow)
    }
}
