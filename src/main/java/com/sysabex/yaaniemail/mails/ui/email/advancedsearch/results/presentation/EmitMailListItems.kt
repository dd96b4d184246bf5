/*
 * Turns the combined Triple into a paged stream of mail list items. Each PagingData the source
 * emits is mapped one item at a time through toMailListItem, and every item gets the same
 * interactivity state and preview line count.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import androidx.paging.PagingData
import androidx.paging.map
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.SearchResultItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import app.ui.InteractivityViewState
import maillist.MailListItemViewState

/**
 * Maps every page of the source's search results to list item view states and emits them.
 */
internal suspend fun AdvancedSearchResultViewModel.emitMailListItems(
    collector: FlowCollector<PagingData<MailListItemViewState>>,
    sources: Triple<SearchResultsSource, InteractivityViewState, Int>
) {
    // The destructuring order must match the order CombineSources builds: source, then
    // interactivity state, then line count.
    val (source, interactivityViewState, messagePreviewLineCount) = sources
    // emitAll collects the entire searchResults flow, so this call suspends until that flow
    // completes.
    collector.emitAll(
        source.searchResults().map { pagingDataFrom ->
            pagingDataFrom
                .map { item: SearchResultItem ->
                    toMailListItem(
                        messagePreviewLineCount = messagePreviewLineCount,
                        interactivityViewState = interactivityViewState,
                        item = item
                    )
                }
        }
    )
}
