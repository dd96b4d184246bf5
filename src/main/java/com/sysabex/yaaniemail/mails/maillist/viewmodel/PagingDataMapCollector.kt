/*
 * Receives pairs of paged mail items and interactivity state, and emits that paging data mapped to
 * list items.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import maillistui.InteractivityState
import maillistui.MailListItem2
import com.sysabex.yaaniemail.db.entities.MailItem
import androidx.paging.PagingData
import androidx.paging.map
import kotlinx.coroutines.flow.FlowCollector

internal class PagingDataMapCollector(private val collector: FlowCollector<PagingData<MailListItem2>>, private val viewModel: MailListViewModel) :
    FlowCollector<Pair<PagingData<MailItem>, InteractivityState>> {
    override suspend fun emit(value: Pair<PagingData<MailItem>, InteractivityState>) {
        val (pagingData, interactivityState) = value

        // A new transform is built for each pair, so every page is mapped against the state it
        // arrived with; PagingData.map applies it as items load.
        collector.emit(
            pagingData.map(MailItemToListItemTransform(viewModel, interactivityState)::invoke),
        )
    }
}
