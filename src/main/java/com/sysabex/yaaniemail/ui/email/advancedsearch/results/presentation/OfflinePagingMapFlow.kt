/*
 * A cold flow that maps every PagingData snapshot from the upstream into MailSearchItem pages,
 * building a fresh OfflinePagingMapCollector on each collect so that every collection applies the
 * same filter request.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import androidx.paging.PagingData
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.ui.email.advancedsearch.MailSearchItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import searchfilter.AdvancedSearchRequest

class OfflinePagingMapFlow(
    private val upstream: Flow<PagingData<MailEntity>>,
    private val filters: AdvancedSearchRequest,
) : Flow<PagingData<MailSearchItem>> {
    override suspend fun collect(collector: FlowCollector<PagingData<MailSearchItem>>) {
        upstream.collect(OfflinePagingMapCollector(collector, filters))
    }
}
