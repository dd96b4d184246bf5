/*
 * Builds the paged flow of advanced-search results and runs user actions on messages picked from
 * it. createPaging points local storage at the given filters, then returns a Pager flow. Its
 * remote mediator fills local storage from the server, and its paging sources read back from local
 * storage. Each action builds a cached operation and awaits that operation's Completable. Action
 * failures and paging-flow failures are sent to errorFlow instead of reaching the caller.
 * filterByPersons narrows a MailEntity paging flow to messages whose stored address fields name
 * the filter's senders and recipients.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.data

import androidx.paging.PagingData
import androidx.paging.filter
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.model.Person
import search.AdvancedSearchFilters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.network.api.MailApi
import app.network.api.SearchRepository
import io.reactivex.CompletableSource
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.debugtools.domain.DebugToolsRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.cached.FlagMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.MoveMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.MoveToInboxOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.MoveToSpamOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.MoveToTrashOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.PermanentlyDeleteMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.ReadMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.UnflagMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.UnreadMessageOperation
import com.sysabex.yaaniemail.repository.maillist.repository.DownloadInlineImageRepository
import com.sysabex.yaaniemail.repository.maillist.repository.PreviewAttachmentRepository
import com.sysabex.yaaniemail.ui.email.advancedsearch.MailSearchItem
import com.sysabex.yaaniemail.ui.email.advancedsearch.remoteIdOf
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository.BlockSenderRepository
import com.sysabex.yaaniemail.utils.extensions.createSharedFlow
import search.AdvancedSearchRequest
import logging.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.await

/**
 * Keeps an entity only when its from field matches one of the filter's senders and its to field
 * matches one of its recipients. An empty person list puts no limit on its side.
 */
fun Flow<PagingData<MailEntity>>.filterByPersons(
    listOption: AdvancedSearchFilters
): Flow<PagingData<MailEntity>> {
    // Matches any of the given addresses as an "email" entry in the stored address field
    fun List<Person>.toRegex() = if (isEmpty()) null else {
        // Two people give two alternatives joined by "|". Each alternative needs the quoted
        // "email" key followed directly by that address, escaped so that dots and other regex
        // characters match literally.
        joinToString(separator = "|") {
            """"email":"${Regex.escape(it.email)}""""
        }.toRegex()
    }

    // The patterns are built once, not for each page or entity.
    val terms = Pair(
        listOption.fromPersons.toRegex(),
        listOption.toPersons.toRegex(),
    )

    return map { pagingData ->
        pagingData.filter {
            // Elvis binds tighter than &&, so a side with no pattern counts as true and both sides
            // must hold.
            terms.first?.containsMatchIn(it.from) ?: true &&
                    terms.second?.containsMatchIn(it.to) ?: true
        }
    }
}

class AdvancedSearchResultsRepository(
    private val debugToolsRepository: DebugToolsRepository,
    private val appConfigRepository: AppConfigRepository,
    private val blockSenderRepository: BlockSenderRepository,
    private val foldersRepository: FoldersRepository,
    private val remoteStorage: SearchRepository,
    private val mailApi: MailApi,
    private val database: YaaniMailDb,
    private val downloadInlineImageRepository: DownloadInlineImageRepository,
    private val previewAttachmentRepository: PreviewAttachmentRepository
) {
    /**
     * One local storage is shared by the mediator and every paging source made here. The
     * mediator's writes are what the sources read, and each source registers itself with it for
     * invalidation.
     */
    private val localStorage = AdvancedSearchResultsLocalStorage(database)

    val idsFlow = localStorage.idsFlow
    /**
     * Receives failures from user actions and from the paging flow.
     */
    val errorFlow = createSharedFlow<Throwable>()

    val itemsFlow = localStorage.itemsFlow

    // Failures are logged and emitted to errorFlow instead of being thrown.
    private suspend fun CompletableSource.awaitDoOnSuccess(block: suspend () -> Unit = {}) {
        try {
            await()
            // Stops block from running if the coroutine was cancelled while the Completable was
            // awaited.
            currentCoroutineContext().ensureActive()
            block()
        } catch (e: Throwable) {
            // Cancellation is rethrown, so it ends the caller's coroutine and is not reported as
            // an operation failure.
            if (e is CancellationException) throw e
            AppLogger.e(e, "operation failed")
            errorFlow.tryEmit(e)
        }
    }

    /**
     * A non-null page limit from the debug tools overrides the page size from app config.
     */
    private suspend fun resolvePageLimit() = debugToolsRepository.pageLimitState.first().value
        ?: appConfigRepository.pageSize

    private suspend fun createPagingConfig(): PagingConfig {
        val pageLimit = resolvePageLimit()

        // initialLoadSize keeps the Paging default of three times pageSize. The mediator's refresh
        // requests that many results.
        return PagingConfig(
            pageSize = pageLimit,
            enablePlaceholders = true
        )
    }

    @OptIn(ExperimentalPagingApi::class)
    private fun createRemoteMediator(listOption: AdvancedSearchFilters) = AdvancedSearchResultsRemoteMediator(
        remoteStorage,
        localStorage,
        listOption,
        foldersRepository
    )

    /**
     * Paging calls the factory again after each invalidation, so every generation gets a fresh
     * source over the same storage.
     */
    private fun createPagingSource() = AdvancedSearchResultsPagingSource(localStorage)

    suspend fun blockSender(ids: List<String>) {
        // Looks up the stored search items for the given ids.
        val messages = localStorage.getMessages(ids)

        val remoteIds = messages.map { it.remoteIdOf() }
        // Takes the first from-participant's email of each message and skips messages where that
        // email is null.
        val senders = messages.mapNotNull { it.entity.fromParticipants.first().email }

        val completable = blockSenderRepository.applyCachedOperation(remoteIds, senders)
        completable.awaitDoOnSuccess()
    }
    @OptIn(ExperimentalPagingApi::class)
    suspend fun createPaging(listOption: AdvancedSearchFilters): Flow<PagingData<MailSearchItem>> {
        // Must run before the Pager starts, so the first paging source and mediator load work
        // against storage set up for these filters.
        localStorage.init(listOption)

        val pagingConfig = createPagingConfig()
        val remoteMediator = createRemoteMediator(listOption)

        return Pager(
            config = pagingConfig,
            remoteMediator = remoteMediator,
            pagingSourceFactory = { createPagingSource() },
        ).flow.catch {
            // On failure, local storage is cleared and the error goes to errorFlow. The returned
            // flow then completes instead of throwing to its collector.
            localStorage.reset()
            errorFlow.tryEmit(it)
        }
    }

    /**
     * The action methods below pass the search's folderId as the source folder, except
     * moveToInbox, which takes none.
     */
    suspend fun flagMessages(ids: List<String>, listOption: AdvancedSearchFilters) {
        val flagMessagesCompletable = FlagMessageOperation(
            mailApi,
            database,
            ids,
            listOption.folderId,
            OperationSource.UserAction
        ).completable

        flagMessagesCompletable.awaitDoOnSuccess()
    }

    suspend fun moveToSpam(ids: List<String>, listOption: AdvancedSearchFilters) {
        MoveToSpamOperation(
            mailApi,
            database,
            ids,
            OperationSource.UserAction,
            listOption.folderId
        ).completable.awaitDoOnSuccess()
    }

    suspend fun moveMessages(ids: List<String>, listOption: AdvancedSearchFilters, destinationFolderId: String) {
        MoveMessageOperation(
            mailApi,
            database,
            ids,
            listOption.folderId,
            destinationFolderId,
            OperationSource.UserAction
        ).completable.awaitDoOnSuccess()
    }

    suspend fun markAsRead(ids: List<String>, listOption: AdvancedSearchFilters) {
        ReadMessageOperation(mailApi, database, ids, listOption.folderId, OperationSource.UserAction)
            .completable
            .awaitDoOnSuccess()
    }

    suspend fun deleteMessages(ids: List<String>, listOption: AdvancedSearchFilters) {
        // Messages searched inside trash are deleted permanently, together with the inline-image
        // and attachment-preview repositories. From any other folder they are moved to trash.
        val completable = when (MailFolder.fromId(listOption.folderId)) {
            MailFolder.TRASH -> {
                PermanentlyDeleteMessageOperation(
                    mailApi,
                    database,
                    ids,
                    listOption.folderId,
                    OperationSource.UserAction,
                    downloadInlineImageRepository,
                    previewAttachmentRepository
                ).completable
            }

            else -> {
                MoveToTrashOperation(
                    mailApi,
                    database,
                    ids,
                    listOption.folderId,
                    OperationSource.UserAction
                ).completable
            }
        }

        completable.awaitDoOnSuccess()
    }

    suspend fun unflagMessages(ids: List<String>, listOption: AdvancedSearchFilters) {
        UnflagMessageOperation(mailApi, database, ids, listOption.folderId, OperationSource.UserAction)
            .completable
            .awaitDoOnSuccess()
    }

    /**
     * Unlike the other moves, this one is not given a source folder id.
     */
    suspend fun moveToInbox(ids: List<String>) {
        MoveToInboxOperation(
            mailApi,
            database,
            ids,
            OperationSource.UserAction
        ).completable.awaitDoOnSuccess()
    }

    /**
     * Like the other actions, this one reports failure only through errorFlow.
     */
    suspend fun markAsUnread(
        ids: List<String>,
        listOption: AdvancedSearchFilters
    ) {
        UnreadMessageOperation(
            mailApi,
            database,
            ids,
            listOption.folderId,
            OperationSource.UserAction
        ).completable.awaitDoOnSuccess()
    }

}
