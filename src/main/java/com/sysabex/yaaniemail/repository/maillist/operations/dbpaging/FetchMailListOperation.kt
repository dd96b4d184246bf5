/*
 * Fetches one page of a folder's mail list from the API and writes it into the local database,
 * keeping a page offset and a refresh flag per folder in memory. getOperationExecutable reads the
 * page limit, resets the offset if asked, and calls searchMessages with the current offset. It
 * passes the result to saveMessagesCompletable, which runs mergeWithStored and then replaceMails.
 * The offset advances only after the save completes, so a failed fetch leaves it unchanged.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.dbpaging

import app.network.api.MailApi
import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.ListFilterOption
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.utils.extensions.subscribeOnIo
import logging.AppLogger
import org.koin.core.component.KoinComponent
import model.MailListResult

/**
 * Responsible for fetching and storing incoming chunk of message list.
 *
 */
class FetchMailListOperation(
    private val mailApi: MailApi,
    private val database: YaaniMailDb,
    private val pageLimitSource: Single<Int>
) : KoinComponent {
    /**
     * Set only for fetches that start from the beginning, but doFinally clears it when any fetch
     * for that folder terminates or is disposed.
     */
    private val refreshFlags = mutableMapOf<String, Boolean>()
    fun isRefreshing(folderID: String) = refreshFlags[folderID] == true
    private val pageOffsets = mutableMapOf<String, Int>()
    private fun setPageOffset(folderId: String, offset: Int) = pageOffsets.set(folderId, offset)
    /**
     * A folder that has not been fetched yet reads as offset 0.
     */
    private fun getPageOffset(folderId: String) = pageOffsets[folderId] ?: 0

    /**
     * Always returns a completed Completable; the parameters are not used.
     */
    private fun completeEmpty(
        responseItemList: List<MailEntity>,
        folderId: String
    ): Completable {
        return Completable.complete()
    }

    /**
     * Merging emails with stored ones in order not to lose stored information
     */
    private fun mergeWithStored(
        responseItemList: List<MailEntity>,
        folderId: String
    ): List<MailEntity> {
        val storedItems = database.mailDao()
            .getMailsInFolder(
                ids = responseItemList.map { it.remoteId },
                folderId = folderId


            ).associateBy { it.remoteId }

        // Keeps new items, and stored ones outside the outbox whose time is unchanged
        val filteredItems = responseItemList.filter {
            // Looks up the stored row with the same remoteId, if there is one.
            val storedItem = storedItems[it.remoteId]
            // A new item is always kept. A matching stored item is kept only if its folder is not
            // the outbox and its time equals the incoming time. So an incoming item whose time
            // differs from the stored copy is dropped from the save.
            storedItem == null || (storedItem.folderId != MailFolder.toFolderId(MailFolder.OUTBOX) && it.time == storedItem.time)
        }

        // Kept items that match a stored row take its localId, so the replace hits the same local
        // row instead of adding a new one.
        return filteredItems.map { item ->
            storedItems[item.remoteId]?.let { stored ->
                item.copy(localId = stored.localId)
            } ?: item
        }
    }

    /**
     * Merges incoming message list with stored ones and saves the incoming list to database.
     */
    private fun saveMessagesCompletable(
        mailListResult: Single<MailListResult>,
        folderId: String
    ): Completable {
        return mailListResult.flatMapCompletable { pagedItemResponse ->
            Completable.fromAction {
                database.mailDao().replaceMails(mergeWithStored(pagedItemResponse.items, folderId),folderId )
            }.andThen(completeEmpty(pagedItemResponse.items, folderId))
        }
    }

    /**
     * Fetches message list from network and saves it to database.
     */
    fun getOperationExecutable(
        folderId: String,
        searchQuery: String,
        filters: List<ListFilterOption>,
        startFromBeginning: Boolean
    ): Completable {
        return pageLimitSource
            .flatMapCompletable { pageLimit ->
                if (startFromBeginning) {
                    // Reset before the offset is read for the log line and the request below.
                    setPageOffset(folderId, 0)
                }
                AppLogger.log("Running fetch mail task for folderId $folderId with offset ${getPageOffset(folderId)}")
                saveMessagesCompletable(
                    mailApi.searchMessages(
                        folderId,
                        searchQuery,
                        filters,
                        getPageOffset(folderId),
                        pageLimit
                    ),
                    folderId
                ).doOnComplete { setPageOffset(folderId, getPageOffset(folderId) + pageLimit) }

            }.subscribeOnIo()
            .doOnSubscribe {
                if (startFromBeginning)
                    refreshFlags[folderId] = true
            }
            .doOnError {
                AppLogger.logError(it)
            }
            .doFinally { refreshFlags[folderId] = false }
    }
}
