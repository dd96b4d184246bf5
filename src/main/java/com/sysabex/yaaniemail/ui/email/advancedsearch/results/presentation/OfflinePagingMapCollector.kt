/*
 * Turns each snapshot of mail entities into MailSearchItem values, flagging each item as excluded
 * when isExcludedByOption says so for the stored filters, then forwards the mapped snapshot to the
 * downstream collector.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import androidx.paging.PagingData
import androidx.paging.map
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.ui.email.advancedsearch.MailSearchItem
import com.sysabex.yaaniemail.ui.email.advancedsearch.results.data.isExcludedByOption
import kotlinx.coroutines.flow.FlowCollector
import searchfilter.AdvancedSearchRequest

class OfflinePagingMapCollector(
    private val collector: FlowCollector<PagingData<MailSearchItem>>,
    private val filters: AdvancedSearchRequest,
) : FlowCollector<PagingData<MailEntity>> {
    override suspend fun emit(value: PagingData<MailEntity>) {
        // The filters are fixed when the collector is built, so changed filters need a new
        // collector, and an empty snapshot maps to an empty one.
        val mapped = value.map { entity ->
            MailSearchItem(
                mail = entity,
                isExcluded = entity.isExcludedByOption(filters)
            )
        }
        collector.emit(mapped)
    }
}
