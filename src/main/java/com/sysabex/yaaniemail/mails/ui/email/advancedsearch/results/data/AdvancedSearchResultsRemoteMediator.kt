/*
 * Feeds a Paging 3 pager with advanced search results fetched from the remote search service and
 * stored in local storage. load branches on the load type. A refresh fetches the initial load size
 * from offset 0 and replaces the stored messages. An append fetches one page starting at the
 * offset stored for the last message and adds it to storage. A prepend never fetches. A failed
 * folder lookup or a failed search is logged and returned as an error result.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.data

import remote.RemoteSearchStorage
import logging.AppLogger
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.SearchResultItem
import com.sysabex.yaaniemail.model.FolderTarget
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import kotlinx.coroutines.rx2.await
import listoption.FolderState

@OptIn(ExperimentalPagingApi::class)
class AdvancedSearchResultsRemoteMediator(
    private val remoteStorage: RemoteSearchStorage,
    private val localStorage: AdvancedSearchResultsLocalStorage,
    private val listOption: FolderState,
    private val foldersRepository: FoldersRepository,
)  : RemoteMediator<SearchResultItem, SearchResultItem>() {
    override suspend fun load(
        loadType: LoadType,
        state: PagingState<SearchResultItem, SearchResultItem>,
    ): MediatorResult {
        return when (loadType) {
            LoadType.REFRESH -> {
                fetchMessages(state.config.initialLoadSize, true)
            }
            // Results only grow at the end, so a prepend reports end of pagination at once without
            // a request.
            LoadType.PREPEND -> MediatorResult.Success(endOfPaginationReached = true)
            LoadType.APPEND -> {
                val last = state.lastItemOrNull()
                // With no item loaded yet there is nothing to continue from, so the append
                // succeeds without fetching and without ending pagination.
                if (last == null) {
                    MediatorResult.Success(endOfPaginationReached = false)
                } else {
                    fetchMessages(state.config.pageSize, false)
                }
            }
        }
    }

    private suspend fun fetchMessages(loadSize: Int, isRefresh: Boolean): MediatorResult {
        val offset = if (isRefresh) {
            0
        } else {
            // An append continues from the offset stored for the last message, and starts from 0
            // when none is stored.
            localStorage.getOffsetForLastMessage() ?: 0
        }

        // Searching all folders passes a null folder; a single target is resolved through the
        // folders repository first; a failed lookup is returned as an error result too.
        val folderId = try {
            when (val target = listOption.folderTarget()) {
                is FolderTarget.AllFolders -> null
                is FolderTarget.Single -> foldersRepository.getFolderById(target.folderId).await()
            }
        } catch (e: Throwable) {
            AppLogger.e(e, "getFolderById failed")
            return MediatorResult.Error(e)
        }

        val mailBundle = try {
            remoteStorage.searchMessages(
                folderId,
                listOption.query(),
                listOption.filters(),
                listOption.senders().map { it.email },
                listOption.recipients().map { it.email },
                listOption.startDate(),
                listOption.endDate(),
                offset,
                loadSize
            )
        } catch (e: Throwable) {
            AppLogger.e(e, "searchMessages failed")
            return MediatorResult.Error(e)
        }
        // A short page means the server has nothing more. For example, loadSize 20 with 12
        // messages returned gives true. Exactly 20 returned gives false, so one more append runs,
        // and it may come back empty.
        val endReached = loadSize > mailBundle.messages().size

        // A refresh replaces the stored results while an append adds to them, and each saves
        // whether the end was reached.
        if (isRefresh) {
            localStorage.setMessages(
                mailBundle.messages(),
                isEndReached = endReached
            )
        } else {
            localStorage.addMessages(
                mailBundle.messages(),
                isEndReached = endReached
            )
        }
        return MediatorResult.Success(
            endOfPaginationReached = endReached
        )
    }
}
