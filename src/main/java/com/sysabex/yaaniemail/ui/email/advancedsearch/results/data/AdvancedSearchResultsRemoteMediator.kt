/*
 * Fetches advanced-search results from the server page by page and stores them in local storage,
 * which the paging source reads. REFRESH asks for initialLoadSize results from offset 0 and
 * replaces what is stored, APPEND asks for pageSize results from the stored offset and adds them,
 * and PREPEND fetches nothing. Each fetch resolves the filter's folder id to a folder name and
 * then searches with the filter's query, options, addresses and dates. A failure in either call is
 * logged and ends the load with an error.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.data

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.network.api.SearchRepository
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.ui.email.advancedsearch.MailSearchItem
import search.AdvancedSearchFilters
import kotlinx.coroutines.rx2.await
import logging.AppLogger
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset

@ExperimentalPagingApi
class AdvancedSearchResultsRemoteMediator(
    private val remoteStorage: SearchRepository,
    private val localStorage: AdvancedSearchResultsLocalStorage,
    private val listOption: AdvancedSearchFilters,
    private val foldersRepository: FoldersRepository
) : RemoteMediator<MailSearchItem, MailSearchItem>() {

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<MailSearchItem, MailSearchItem>
    ): MediatorResult {
        return when (loadType) {
            LoadType.REFRESH -> fetchMessages(state.config.initialLoadSize, true)
            // Refresh always starts at offset 0, so there is never anything earlier to fetch and
            // prepending ends at once.
            LoadType.PREPEND -> MediatorResult.Success(true)
            LoadType.APPEND -> fetchMessages(state.config.pageSize,false)
        }
    }

    private suspend fun fetchMessages(
        loadSize: Int,
        isRefresh: Boolean
    ): MediatorResult {
        // When local storage reports no offset for its last message, an append falls back to
        // offset 0.
        val offset = if (isRefresh) 0 else localStorage.getOffsetForLastMessage() ?: 0
        // The search takes a folder name, so the folder is looked up first; a failure here is
        // returned as MediatorResult.Error.
        val folderName = try {
            foldersRepository.getFolder(folderId = listOption.folderId)
                .await().name
        } catch (t: Throwable) {
            AppLogger.logger.error(t, "getFolder failed")
            return MediatorResult.Error(t)
        }

        val remoteData = try {
            remoteStorage.run {
                searchFolderMessages(
                    folderName = folderName,
                    searchQuery = listOption.query,
                    filters = listOption.filterOptions,
                    from = listOption.fromPersons.map { it.email },
                    to = listOption.toPersons.map { it.email },
                    // No date filter means no bound: the epoch and the far future add no term.
                    after = listOption.startDate ?: Instant.EPOCH.atOffset(ZoneOffset.UTC),
                    before = listOption.endDate ?: OffsetDateTime.MAX,
                    offset = offset,
                    limit = loadSize
                )
            }
        } catch (t: Throwable) {
            AppLogger.logger.error(t, "searchMessages failed")
            return MediatorResult.Error(t)
        }

        // A short page marks the end. With loadSize 20, a result of 20 items leaves paging open
        // and 19 ends it. A full final page therefore takes one more, empty fetch before the end
        // is reported.
        val isEndReached = loadSize > remoteData.items.size
        // Refresh replaces everything local storage holds, and append adds to it. Both pass on the
        // end flag.
        if (isRefresh) {
            localStorage.setMessages(remoteData.items, isEndReached)
        } else {
            localStorage.addMessages(remoteData.items, isEndReached)
        }

        // The flag tells Paging whether to request more appends.
        return MediatorResult.Success(isEndReached)
    }
}
