/*
 * Turns each PagingData stream of MailItem rows into SearchResultItem pages. It tags every item
 * with a mark from AdvancedSearchPager.markFor, checked against the folder filters fixed at
 * construction.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import androidx.paging.PagingData
import androidx.paging.map
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.SearchResultItem
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.data.AdvancedSearchPager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.sysabex.yaaniemail.db.entities.MailItem
import searchfilter.FolderState

class OfflinePagingMap(
    private val upstream: Flow<PagingData<MailItem>>,
    private val filters: FolderState
) : Flow<PagingData<SearchResultItem>> {

    override suspend fun collect(collector: FlowCollector<PagingData<SearchResultItem>>) {
        // PagingData.map transforms items as pages load, so markFor runs once per item. Because
        // filters never changes here, new filters need a new OfflinePagingMap.
        upstream.collect { data ->
            collector.emit(
                data.map { item ->
                    SearchResultItem(
                        item = item,
                        isMarked = AdvancedSearchPager.markFor(item, filters)
                    )
                }
            )
        }
    }
}
