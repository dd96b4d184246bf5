/*
 * Fetches mail pages from the remote MailApi for the folder, filter and query in FolderState and
 * writes them into MailListPagingStorage, which the paging source reads from. A refresh replaces
 * the stored messages starting at offset 0, while an append adds messages starting at the
 * storage's append offset. Prepend never fetches. Both fetches run inside
 * operationTunneler.tunnel.
 */
package com.sysabex.yaaniemail.mails.maillist.paging

import com.sysabex.yaaniemail.db.entities.MailItem
import response.MailListResponse
import remote.MailApi
import logging.Logger
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.sysabex.yaaniemail.mails.maillist.operations.OperationTunneler
import com.sysabex.yaaniemail.model.toApiFolder
import kotlinx.coroutines.rx2.await
import listoption.FolderState

@OptIn(ExperimentalPagingApi::class)
class MailListRemoteMediator(
    private val remoteStorage: MailApi,
    private val pagingStorage: MailListPagingStorage,

    private val listOption: FolderState,
    private val operationTunneler: OperationTunneler,
) : RemoteMediator<Int, MailItem>() {

    private suspend fun fetchMessages(loadSize: Int, refresh: Boolean): MediatorResult {
        // A refresh always starts at 0. An append resumes at the storage's append offset, or at 0
        // when that is null.
        val offset = if(refresh) 0 else pagingStorage.getMediatorAppendOffset() ?: 0

        val messageResults: MailListResponse = try {
            val response = remoteStorage.getMessages(
                listOption.folder.toApiFolder(),
                listOption.filter,
                listOption.query,
                offset,
                loadSize,
            ).await()
            response
        } catch (e: Throwable) {
            Logger.e(e, "fetchMessages failed")
            return MediatorResult.Error(e)
        }
        // The end is reached only when fewer items arrive than requested: a loadSize of 20 with 12
        // items ends paging. A full page of 20 does not, even if nothing remains.
        val endReached = loadSize > messageResults.items.size

        if(refresh) {
            pagingStorage.setMessages(messageResults.items, endReached)
        } else {
            pagingStorage.addMessages(messageResults.items, endReached)
        }

        return MediatorResult.Success(
            endOfPaginationReached = endReached,
        )
    }

    override suspend fun initialize(): InitializeAction {
        // The initial network refresh runs only when storage holds no items; otherwise cached
        // items are shown without refreshing first.
        return if (pagingStorage.itemCount.value == 0) {
            InitializeAction.LAUNCH_INITIAL_REFRESH
        } else {
            InitializeAction.SKIP_INITIAL_REFRESH
        }
    }

    override suspend fun load(loadType: LoadType, state: PagingState<Int, MailItem>): MediatorResult {
        return when (loadType) {
            LoadType.REFRESH -> {
                operationTunneler.tunnel("MailListRemoteMediator: fetchMessages") {
                    // A refresh fetches initialLoadSize items, while an append fetches pageSize
                    // items.
                    fetchMessages(loadSize = state.config.initialLoadSize, refresh = true)
                }
            }
            LoadType.PREPEND -> MediatorResult.Success(endOfPaginationReached = true) // Tells Pager to stop loading at top
            LoadType.APPEND -> {
                operationTunneler.tunnel("MailListRemoteMediator: fetchMessages") {
                    fetchMessages(loadSize = state.config.pageSize, refresh = false)
                }
            }
        }
    }
}
