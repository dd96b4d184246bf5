package com.sysabex.yaaniemail.mails.maillist.viewmodel

import maillistui.InteractivityState
import maillistui.MailListItem2
import com.sysabex.yaaniemail.db.entities.MailItem
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each paging data and interactivity state pair from [source] to paging data of list items */
private class PagingDataMapFlow(
    private val source: Flow<Pair<PagingData<MailItem>, InteractivityState>>,
    private val viewModel: MailListViewModel,
) : Flow<PagingData<MailListItem2>> {
    /**
     * Each collection starts its own collection of the source, so the mapping runs once per
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<PagingData<MailListItem2>>) {
        source.collect(PagingDataMapCollector(collector, viewModel))
    }
}
