/*
 * Turns one folder state into a stream of paged mail items for a collector. The repository pager
 * is cached in a scope that ends when emitAll returns, an empty page goes out first, and every
 * later page also triggers static mail-detail caching for that folder.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import logging.AppLogger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import com.sysabex.yaaniemail.db.entities.MailItem
import folderstate.FolderState

private class CreatePagingDataTransformLatest(private val viewModel: MailListViewModel) {
    suspend operator fun invoke(collector: FlowCollector<PagingData<MailItem>>, listOption: FolderState) {
        AppLogger.i("creating paging data for $listOption")

        // Cached in the scope of this folder's collection so the pager survives repeated
        // collection and stops when the folder changes.
        coroutineScope {
        val pagingData = viewModel.mailListRepository.createPaging(folderState = listOption)
            .cachedIn(this)
            .onStart { emit(viewModel.createPagingDataForModel(PagingData.empty())) }
            .onEach {
                // Because onEach comes after onStart, this also runs for the initial empty page.
                viewModel.cacheMailDetailsStatic(folderState = listOption)
            }
        collector.emitAll(pagingData)
        }
    }
}
