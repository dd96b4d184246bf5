/*
 * Keeps one account's mail list and message state in step between the local database and the mail
 * server, for paged screens and for user actions. Paged lists come from Room through a Paging
 * Pager; a remote mediator, which Outbox lists do not get, triggers server downloads through
 * downloadMailList, and that function reports progress in a LoadState flow. Move-type actions
 * raise and lower a shared in-flight counter, and list downloads, undo, pending sync and message
 * opening wait for it to reach zero. Folder syncs, pending-operation replays and detail downloads
 * fan out over folders with Completable.merge and then refresh the folder badge counts.
 */
package com.sysabex.yaaniemail.repository.maillist.repository

import mail.actions.MailAction
import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.LoadType
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.rxjava2.RxRemoteMediator
import app.network.api.BlockedUsersApi
import app.network.api.CalendarApi
import app.network.api.MailApi
import base.BaseRepository
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.isSupported
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.debugtools.domain.DebugToolsRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.PendingSyncOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.FlagMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.MoveMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.MoveToInboxOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.MoveToSpamOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.MoveToTrashOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.PermanentlyDeleteMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.PermanentlyDeleteOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.ReadMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.SendDraftOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.UnflagMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.UnreadMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.dbpaging.FetchMailDetailOperation
import com.sysabex.yaaniemail.repository.maillist.operations.dbpaging.FetchMailListOperation
import com.sysabex.yaaniemail.repository.maillist.operations.diff.MailSyncSource
import com.sysabex.yaaniemail.repository.maillist.operations.serverevent.WebSocketEventOperation
import com.sysabex.yaaniemail.repository.messages.operations.GetMailItemOperation
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.utilities.badge.FoldersBadgeUtil
import com.sysabex.yaaniemail.utils.ConnectionState
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import logging.AppLogger
import search.AdvancedSearchRequest
import com.sysabex.yaaniemail.data.enums.ListFilterOption
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.mail.FolderNotFoundException

/**
 * Each instance serves the single account given by accountId; the paging, sync and operation
 * helpers below are built once per instance and share the counters and load state kept in its
 * fields.
 */
@OptIn(ExperimentalPagingApi::class)
class MailListRepository(
    private val accountId: String,
    private val mailApi: MailApi,
    private val syncApi: MailSyncSource,
    private val calendarApi: CalendarApi,
    private val blockApi: BlockedUsersApi,
    private val database: YaaniMailDb,
    private val appConfigs: AppConfigRepository,
    private val context: Context,
    private val analyticsLogger: AnalyticsLogger,
    private val webSocketOperation: WebSocketEventOperation?,
    private val sendDraftOperation: SendDraftOperation,
    private val accountManager: AccountManager,
    private val debugToolsRepository: DebugToolsRepository,
    private val downloadInlineImageRepository: DownloadInlineImageRepository,
    private val previewAttachmentRepository: PreviewAttachmentRepository,
    private val dateTimeProvider: DateTimeProvider,
) : BaseRepository() {
    /**
     * The names are crossed relative to the DAO getters: folderDao holds the folder sync options
     * DAO, while folderSyncDao holds the folder DAO used for badge counts and folder listing.
     */
    private val folderDao = database.folderSyncOptionsDao()
    private val folderSyncDao = database.folderDao()
    private val mailDao = database.mailDao()
    /**
     * Built on the first call to getPendingSyncOperation, so an instance that never replays
     * pending operations never creates it.
     */
    private val pendingSyncOperation: Lazy<PendingSyncOperation> =
        lazy {
            PendingSyncOperation(
                mailApi = mailApi,
                calendarApi = calendarApi,
                database = database,
                accountId = accountId,
                appConfigs = appConfigs,
                analyticsLogger = analyticsLogger,
                context = context,
                sendDraftOperation = sendDraftOperation,
                accountManager = accountManager,
                downloadInlineImageRepository = downloadInlineImageRepository,
                previewAttachmentRepository = previewAttachmentRepository,
                dateTimeProvider = dateTimeProvider,
            )
        }
    /**
     * pageLimitFlow is a getter without a backing field, so reading it here works even though it
     * is declared further down; each read builds a new Single.
     */
    private val fetchMailListOperation =
        FetchMailListOperation(
            mailApi,
            database,
            pageLimitFlow,
        )
    private val fetchMailDetailOperation =
        FetchMailDetailOperation(
            mailApi = mailApi,
            messageDetailsDao = database.messageDetailsDao(),
            mailListDao = mailDao,
            calendarInviteDao = database.calendarItemDao(),
            downloadInlineImageRepository = downloadInlineImageRepository,
        )
    /**
     * Holds the one running list download; downloadMailList disposes it before it starts another,
     * so at most one list download runs per repository.
     */
    private var listDisposable: Disposable? = null
    /**
     * Same one-at-a-time rule for detail downloads started by fetchMailDetailsForFolder.
     */
    private var detailDisposable: Disposable? = null
    /**
     * True from subscription until doFinally of the current list download; read through
     * isListLoading.
     */
    private var listLoading = false
    private var startFromBeginning = false
    /**
     * Evaluated once at construction, so a later change to the account is not seen by
     * syncFolderIfNeeded.
     */
    private val isSupportedAccount = accountManager.findAccountById(accountId).isSupported()
    /**
     * Reset to NotLoading each time createRemoteMediator runs, set to Loading on subscribe, and
     * ends as NotLoading on success or Error otherwise.
     */
    private val mutableListState =
        MutableStateFlow<LoadState>(LoadState.NotLoading(endOfPaginationReached = false))
    private val listState: Flow<LoadState> = mutableListState.asStateFlow()
    /**
     * Page size for mediator-backed pagers and the cap for getMessagesByFolder; queryList uses the
     * page limit from pageLimitFlow instead.
     */
    private val pageSize = 10
    /**
     * Counts subscribed move-type operations that have not yet terminated; each subscription adds
     * one and its doFinally removes one, so it returns to zero on success, error or disposal.
     */
    private val pendingMoveCount = AtomicInteger(0)

    /**
     * The socket is stopped before the base clear runs.
     */
    override fun clear() {
        stopWebSocketEvents()
        super.clear()
    }

    /**
     * No-op when the repository was built without a WebSocketEventOperation.
     */
    fun startWebSocketEvents() {
        webSocketOperation?.start()
    }

    fun pauseWebSocketEvents() {
        webSocketOperation?.stopWithDelay()
    }

    private fun stopWebSocketEvents() {
        webSocketOperation?.stop()
    }

    /**
     * The mediator is created eagerly when getList is called, which also resets the list state to
     * NotLoading before anything collects the flow.
     */
    fun getList(
        listOption: AdvancedSearchRequest,
        getListDisposable: CompositeDisposable,
    ): Flow<PagingData<MailEntity>> {
        // flowOf emits one mediator, so flatMapLatest switches exactly once and the result is the
        // Pager flow; for Outbox the mediator is null and only local rows are paged.
        return flowOf(createRemoteMediator(listOption, getListDisposable)).flatMapLatest { remoteMediator ->
            createPager(
                remoteMediator = remoteMediator,
                listOption = listOption,
                pageLimit = pageSize,
            ).flow
        }
    }

    /**
     * Pages only what is already in the database; no server download is triggered.
     */
    fun queryList(listOption: AdvancedSearchRequest): Flow<PagingData<MailEntity>> {
        // The page limit is read when the flow is collected, not when queryList is called.
        val pageLimitSource = flow { emit(pageLimitFlow.await()) }
        return pageLimitSource.flatMapLatest {
            createPager(
                remoteMediator = null,
                listOption = listOption,
                pageLimit = it,
            ).flow
        }
    }

    private fun createRemoteMediator(
        listOption: AdvancedSearchRequest,
        getListDisposable: CompositeDisposable,
    ): RxRemoteMediator<Int, MailEntity>? {
        mutableListState.value = LoadState.NotLoading(endOfPaginationReached = false)
        // Outbox holds only local messages, so it gets no mediator and the server is never asked
        // for it.
        return if (MailFolder.folderTypeOf(listOption.folderId) != MailFolder.OUTBOX.folderType) {
            object : RxRemoteMediator<Int, MailEntity>() {
                override fun loadSingle(
                    loadType: LoadType,
                    state: PagingState<Int, MailEntity>,
                ): Single<RemoteMediator.MediatorResult> {
                    // The list grows only at its end or by refresh, so prepend is reported as
                    // already complete.
                    if (loadType == LoadType.PREPEND) {
                        return Single.just(RemoteMediator.MediatorResult.Success(endOfPaginationReached = true))
                    }
                    // REFRESH leaves itemAtEnd null, and downloadMailList then treats the call as
                    // a download from the beginning.
                    val itemAtEnd = if (loadType == LoadType.APPEND) state.lastItemOrNull() else null
                    // The Single emits only through onDownloadSuccess. downloadMailList invokes it
                    // on every outcome, including an early return on a duplicate refresh.
                    return Single.create<RemoteMediator.MediatorResult> { emitter ->
                        downloadMailList(
                            listOption = listOption,
                            itemAtEnd = itemAtEnd,
                            compositeDisposable = getListDisposable,
                            onDownloadSuccess = {
                                emitter.onSuccess(
                                    RemoteMediator.MediatorResult.Success(endOfPaginationReached = false),
                                )
                            },
                        )
                    }
                }
            }
        } else {
            null
        }
    }

    /**
     * The Completable counts as a pending move while subscribed, so list downloads and undo wait
     * for it.
     */
    fun markAsSpam(
        ids: List<String>,
        sourceFolderId: String,
    ): Completable =
        MoveToSpamOperation(mailApi, database, ids, OperationSource.UserAction, sourceFolderId)
            .completable
            .doOnSubscribe { pendingMoveCount.incrementAndGet() }
            .doFinally { pendingMoveCount.decrementAndGet() }

    fun unmarkAsSpam(ids: List<String>): Completable =
        MoveToInboxOperation(
            mailApi = mailApi,
            database = database,
            ids = ids,
            operationSource = OperationSource.UserAction,
        )
            .completable
            .doOnSubscribe { pendingMoveCount.incrementAndGet() }
            .doFinally { pendingMoveCount.decrementAndGet() }

    /**
     * Returns null when the event is not a move or has no source folder; otherwise the returned
     * Completable moves the same messages back.
     */
    fun undoMessageAction(
        localIdsForUndoAction: List<String>,
        event: MailAction,
    ): Completable? {
        if (event is MailAction.MoveMessages) {
            val sourceFolder = event.sourceFolderId ?: return null
            val source = event.operationSource
            val destinationFolder = event.destinationFolderId

            // The moves are awaited first so that the messages already sit in destinationFolder
            // when their remote ids are looked up there. Example: a move from Inbox to Trash is
            // undone as a move from Trash back to Inbox, with remote ids taken from Trash.
            return waitForMoveOperations()
                .andThen(Single.just(localIdsForUndoAction))
                .flatMap { localIds ->
                    database.mailDao().getRemoteIdsByLocalIds(
                        localIds = localIds,
                        folderId = destinationFolder,
                    )
                }
                .flatMap { remoteIds ->
                    Single.just(
                        MailAction.MoveMessages(
                            messageIds = remoteIds,
                            sourceFolderId = destinationFolder,
                            destinationFolderId = sourceFolder,
                            operationSource = source,
                        ),
                    )
                }
                .flatMapCompletable { moveEvent ->
                    pendingMoveCount.incrementAndGet()
                    // The counter was raised before the operation was built, and doFinally on the
                    // returned operation lowers it again.
                    val operation = moveEvent.createOperation(mailApi, blockApi, database)
                    operation?.doFinally {
                        pendingMoveCount.decrementAndGet()
                    }
                }
        }

        return null
    }

    /**
     * Unlike the move calls, these flag and read operations do not touch pendingMoveCount, so
     * nothing waits for them.
     */
    fun markAsUnread(
        ids: List<String>,
        folderId: String,
    ): Completable =
        UnreadMessageOperation(
            mailApi = mailApi,
            database = database,
            ids = ids,
            folderId = folderId,
            operationSource = OperationSource.UserAction,
        ).completable

    fun permanentlyDeleteMessages(
        ids: List<String>,
        folderId: String,
    ): Completable =
        PermanentlyDeleteMessageOperation(
            mailApi = mailApi,
            database = database,
            ids = ids,
            folderId = folderId,
            operationSource = OperationSource.UserAction,
            downloadInlineImageRepository = downloadInlineImageRepository,
            previewAttachmentRepository = previewAttachmentRepository,
        ).completable

    /**
     * Runs a ReadMessageOperation for the ids in folderId.
     */
    fun updateMessagesLocally(
        ids: List<String>,
        folderId: String,
    ): Completable =
        ReadMessageOperation(
            mailApi = mailApi,
            database = database,
            ids = ids,
            folderId = folderId,
            operationSource = OperationSource.UserAction,
        ).completable

    /**
     * Runs an UnflagMessageOperation for the ids in folderId.
     */
    fun archiveMessages(
        ids: List<String>,
        folderId: String,
    ): Completable =
        UnflagMessageOperation(
            mailApi = mailApi,
            database = database,
            ids = ids,
            folderId = folderId,
            operationSource = OperationSource.UserAction,
        ).completable

    /**
     * Runs a FlagMessageOperation for the ids in folderId.
     */
    fun updateMessagesInFolder(
        ids: List<String>,
        folderId: String,
    ): Completable =
        FlagMessageOperation(
            mailApi = mailApi,
            database = database,
            ids = ids,
            folderId = folderId,
            operationSource = OperationSource.UserAction,
        ).completable

    /**
     * Only database rows are deleted here; the badge counts are recomputed after the delete
     * completes.
     */
    fun deleteMessagesLocally(
        ids: List<String>,
        folderId: String,
    ): Completable =
        mailDao.deleteMailsFromFolder(ids, folderId)
            .subscribeOn(Schedulers.io())
            .andThen(FoldersBadgeUtil.updateFolderBadgeCount(folderSyncDao))

    /**
     * A null result from the DAO becomes an empty list, so subscribers get either a list or
     * nothing.
     */
    fun getMessageEntities(ids: List<String>): Maybe<List<MailEntity>> =
        mailDao.findMailsByIds(
            ids = ids,
        ).map { it.orEmpty() }.subscribeOn(Schedulers.io())

    /**
     * Loads the item through GetMailItemOperation and may delay returning it while a move is in
     * flight.
     */
    fun getSingleMailItem(
        messageId: String,
        folderId: String,
        connectionState: ConnectionState,
    ): Single<MailEntity> =
        GetMailItemOperation(
            mailListDao = mailDao,
            messageId = messageId,
            folderId = folderId,
            mailApi = mailApi,
        ).asSingle()
            .flatMap { item ->
                if (item.localDestinationFolderId != item.folderId &&
                    hasPendingMoveOperations() &&
                    connectionState == ConnectionState.Available &&
                    !accountManager.selectedAccount.isSupported()
                ) {
                    AppLogger.debug("Message can not be opened because it's in moving process. Waiting, until it's over.")
                    // After the wait the row is re-read by localId, because the move may have
                    // changed it; requireNotNull fails the Single if the row is gone.
                    waitForMoveOperations().andThen(
                        mailDao.getMailByLocalId(
                            localId = item.localId,
                        ).map { requireNotNull(it) },
                    )
                } else {
                    Single.just(item)
                }
            }

    /**
     * Same path the mediator uses but with no completion callback; a null itemAtEnd means a
     * refresh from the start.
     */
    fun fetchMailsAfter(
        lastLoadedListOption: AdvancedSearchRequest,
        itemAtEnd: MailEntity?,
        compositeDisposable: CompositeDisposable,
    ) {
        downloadMailList(
            listOption = lastLoadedListOption,
            itemAtEnd = itemAtEnd,
            compositeDisposable = compositeDisposable,
        )
    }

    fun hasPendingMoveOperations(): Boolean = pendingMoveCount.get() != 0

    /**
     * Number of mails stored in the inbox.
     */
    fun getMailCount(): Single<Int> =
        Single.fromCallable { mailDao.countMailsInFolder(MailFolder.getId(MailFolder.INBOX)) }
            .subscribeOn(Schedulers.io())

    /**
     * The counter is polled every 100 ms, and the Completable completes at the first tick on
     * which no move is pending.
     */
    private fun waitForMoveOperations(): Completable =
        Single.fromCallable { hasPendingMoveOperations() }
            .flatMapCompletable { moveOperationInProgress ->
                if (moveOperationInProgress) {
                    // Ticks on RxJava's interval scheduler. If the counter never returns to zero
                    // this never completes, so only disposal stops the polling.
                    Observable.interval(100, TimeUnit.MILLISECONDS)
                        .filter { !hasPendingMoveOperations() }
                        .firstElement()
                        .ignoreElement()
                } else {
                    Completable.complete()
                }
            }

    fun moveToFolder(
        ids: List<String>,
        sourceFolderId: String,
        destinationFolderId: String,
    ): Completable =
        MoveMessageOperation(
            mailApi = mailApi,
            database = database,
            ids = ids,
            sourceFolderId = sourceFolderId,
            destinationFolderId = destinationFolderId,
            operationSource = OperationSource.UserAction,
        )
            .completable
            .doOnSubscribe { pendingMoveCount.incrementAndGet() }
            .doFinally { pendingMoveCount.decrementAndGet() }

    fun moveToTrash(
        ids: List<String>,
        sourceFolderId: String,
    ): Completable =
        MoveToTrashOperation(
            mailApi = mailApi,
            database = database,
            ids = ids,
            sourceFolderId = sourceFolderId,
            operationSource = OperationSource.UserAction,
        ).completable
            .doOnSubscribe { pendingMoveCount.incrementAndGet() }
            .doFinally { pendingMoveCount.decrementAndGet() }

    /**
     * Not counted as a pending move.
     */
    fun emptyFolder(folderId: String): Completable =
        PermanentlyDeleteOperation(
            mailApi = mailApi,
            database = database,
            folderId = folderId,
            operationSource = OperationSource.UserAction,
            downloadInlineImageRepository = downloadInlineImageRepository,
            previewAttachmentRepository = previewAttachmentRepository,
        ).completable

    /**
     * The result is capped at pageSize (10) rows.
     */
    fun getMessagesByFolder(folderId: String): Flowable<List<MailEntity>> =
        mailDao.observeLatestMails(folderId = folderId, limit = pageSize)

    /**
     * Completable.merge runs the per-folder downloads together and fails as soon as any one of
     * them fails.
     */
    fun downloadAllMailDetails(folderRepository: FoldersRepository): Completable =
        folderRepository.getAllFolders()
            .map(DownloadAllMailDetailsFolderFilter)
            .flatMapCompletable { folders ->
                Completable.merge(folders.map { folder -> downloadMailDetails(folder.id) })
            }

    fun fetchMailDetailsForFolder(
        folderId: String,
        getListDisposable: CompositeDisposable,
    ) {
        // Folders for which MailFolder reports that details are skipped get no download.
        if (MailFolder.shouldSkipDetailDownload(folderId)) {
            return
        }
        // A second request for the folder already downloading is ignored, while a request for
        // another folder replaces the running one.
        if (fetchMailDetailOperation.isDownloading &&
            fetchMailDetailOperation.folderId == folderId
        ) {
            return
        }
        // Disposes the previous detail download before starting the new one.
        detailDisposable?.dispose()
        // Errors are only logged, and adding the disposable to getListDisposable ties its lifetime
        // to the caller's list.
        detailDisposable =
            downloadMailDetails(folderId)
                .subscribe(
                    { },
                    { error ->
                        AppLogger.debug("fetchMailDetails error: ${error.message}")
                    },
                ).addTo(getListDisposable)
    }

    /**
     * The page limit is read again on each subscription, so a debug override takes effect on the
     * next download.
     */
    fun downloadMailDetails(folderId: String): Completable {
        return pageLimitFlow
            .flatMapCompletable { limit ->
                fetchMailDetailOperation.fetchMailDetail(folderId, limit)
            }
    }

    /**
     * Performs the reverse lookup of undoMessageAction: from remote ids and destination folder to
     * local ids.
     */
    fun handleMessageEvent(event: MailAction): List<String>? {
        if (event is MailAction.MoveMessages) {
            val messageIds = event.messageIds
            val destinationFolder = event.destinationFolderId
            // blockingGet holds the calling thread until the DAO answers on the io scheduler, so
            // this should not be called where blocking is not allowed.
            return database.mailDao()
                .getMovedLocalIds(
                    remoteIds = messageIds,
                    destinationFolderId = destinationFolder,
                )
                .subscribeOn(Schedulers.io())
                .blockingGet()
        }
        return null
    }

    fun getListFlow(): Flow<LoadState> = listState

    fun isListLoading() = listLoading

    /**
     * Placeholders are enabled, so the list size is known before all pages are loaded.
     */
    private fun createPager(
        remoteMediator: RxRemoteMediator<Int, MailEntity>?,
        listOption: AdvancedSearchRequest,
        pageLimit: Int,
    ) = Pager(
        config = PagingConfig(pageSize = pageLimit, enablePlaceholders = true),
        remoteMediator = remoteMediator,
    ) {
        // Each filter becomes a 1/0 limit for the query. Example: filters {UNREAD} give
        // attachmentLimit 0, unreadLimit 1 and flagLimit 0.
        mailDao.pagedFolderMails(
            folderId = listOption.folderId,
            searchQuery = wrapLikePattern(listOption.searchQuery),
            attachmentLimit = if (ListFilterOption.ATTACHMENT in listOption.listFilterOptions) 1 else 0,
            unreadLimit = if (ListFilterOption.UNREAD in listOption.listFilterOptions) 1 else 0,
            flagLimit = if (ListFilterOption.FLAGGED in listOption.listFilterOptions) 1 else 0,
        )
    }

    /**
     * Runs one folder diff on io and then refreshes the badge counts; a failure skips the badge
     * update and is logged.
     */
    fun syncFolder(folderId: String): Completable {
        return createSingleFolderSync(folderId)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { _ ->
                AppLogger.debug("Single folder sync is started for $folderId")
            }
            .andThen(FoldersBadgeUtil.updateFolderBadgeCount(folderSyncDao))
            .doOnComplete { AppLogger.debug("Diff operation for folder $folderId successfully completed") }
            .doOnError { error ->
                AppLogger.debug("Single folder sync is handled with:  $error for $folderId")
            }
    }

    /**
     * All folders passed by SyncAllDefaultFoldersFilter are diffed in parallel; the badge update
     * runs once, after every sync completes.
     */
    fun syncAllDefaultFolders(foldersRepository: FoldersRepository): Completable {
        return foldersRepository.getAllFolders()
            .map(SyncAllDefaultFoldersFilter)
            .flatMapCompletable { folders ->
                AppLogger.debug("Performing diff operation for: $folders")
                Completable.merge(folders.map { folder ->
                    createSingleFolderSync(folder.id)
                })
            }
            .andThen(FoldersBadgeUtil.updateFolderBadgeCount(folderSyncDao))
            .doOnComplete { AppLogger.debug("Diff operation for all folders successfully completed") }
            .doOnError { error ->
                AppLogger.debug("syncAllDefaultFolders is handled with: $error")
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Starts only once no counted move is running; then pending operations are replayed for every
     * folder that PendingSyncFolderFilter keeps.
     */
    fun getAllFolderPendingSyncOperation(): Completable {
        return waitForMoveOperations()
            .andThen(
                folderSyncDao.getAllFolders()
            )
            .map(PendingSyncFolderFilter)
            .flatMapCompletable { folders ->
                AppLogger.debug("Performing diff operation for: $folders")
                Completable.merge(folders.map { folder -> runPendingSync(folder.id) })
            }
            .doOnComplete { AppLogger.debug("Executing all pending operations is completed") }
            .doOnError { error ->
                AppLogger.debug("getAllFolderPendingSyncOperation error: $error")
            }
    }

    /**
     * Diffs one folder using its stored last sync time and logs the outcome.
     */
    private fun createSingleFolderSync(folderId: String): Completable {
        AppLogger.debug("Performing single folder sync operation for folderId of $folderId")

        return folderDao.observeLastSyncTime(folderId)
            .onErrorReturnItem(0L)
            .flatMapCompletable { lastSuccessfulSyncTime ->
                createFolderSyncCompletable(folderId, lastSuccessfulSyncTime)
            }
            .onErrorComplete { error ->
                error is FolderNotFoundException
            }
            .doOnComplete { AppLogger.debug("Sync is done for folder id $folderId") }
            .doOnError { error ->
                AppLogger.debug("Single folder sync on error: $error for $folderId")
            }
    }

    private fun createFolderSyncCompletable(folderId: String, lastSuccessfulSyncTime: Long): Completable {
        // defer makes syncFolderIfNeeded, including its direct DAO and API calls, run again on
        // each subscription instead of once when the Completable is built.
        return Completable.defer {
            syncFolderIfNeeded(folderId, lastSuccessfulSyncTime)
        }
    }

    /**
     * Both branches end in the same syncFolder call; the first one also fetches fresh sync options
     * beforehand.
     */
    private fun syncFolderIfNeeded(folderId: String, lastSyncTime: Long) =
        if (!isSupportedAccount && isFolderSyncDue(folderId)) {
            // getFolderSyncOptions returns an entity directly, so it runs synchronously on the
            // subscribing thread before the sync Completable is returned.
            syncApi.getFolderSyncOptions(folderId).also { entity ->
                if (folderDao.isSyncEnabled(folderId)) {
                    folderDao.updateSyncState(
                        folderId = folderId,
                        uidValidity = entity.uidValidity,
                        uidNext = entity.uidNext,
                        highestModSeq = entity.highestModSeq,
                    )
                } else {
                    folderDao.saveSyncOptions(entity)
                }
            }

            syncApi.syncFolder(
                folderId = folderId,
                lastSyncTime = lastSyncTime,
            )
        } else {
            syncApi.syncFolder(
                folderId = folderId,
                lastSyncTime = lastSyncTime,
            )
        }

    private fun isFolderSyncDue(folderId: String): Boolean {
        // A last sync time of -1 or 0 means no sync has been recorded for this folder yet
        val lastSuccessfulSync = folderDao.getLastSyncTime(folderId)
        return lastSuccessfulSync == -1L || lastSuccessfulSync == 0L
    }

    private fun runPendingSync(folderId: String): Completable {
        return getPendingSyncOperation().getPendingSyncOperationExecutable(folderId)
    }

    /**
     * The first call here creates the lazy PendingSyncOperation.
     */
    private fun getPendingSyncOperation(): PendingSyncOperation = pendingSyncOperation.value

    /**
     * Used to turn away a second refresh of a folder whose list is already being refreshed.
     */
    private fun hasFetchedFolder(folderId: String) = fetchMailListOperation.isRefreshing(folderId)

    private fun downloadMailList(
        listOption: AdvancedSearchRequest,
        itemAtEnd: MailEntity?,
        compositeDisposable: CompositeDisposable,
        onDownloadSuccess: (() -> Unit)? = null,
    ) {
        // Shadows the field of the same name; a null itemAtEnd means the page is loaded from the
        // start.
        val startFromBeginning = itemAtEnd == null
        if (startFromBeginning && hasFetchedFolder(listOption.folderId)) {
            // A duplicate refresh sets an Error state but still calls the callback, so the
            // mediator's Single completes.
            mutableListState.value = LoadState.Error(Throwable("Same message download"))
            onDownloadSuccess?.invoke()
            return
        }

        AppLogger.info("fetchMails: listOption $listOption")
        AppLogger.info("fetchMails: itemAtEnd remoteId: ${itemAtEnd?.remoteId}")

        // Disposing the previous download runs its doFinally, which marks that load as Error
        // before the new one sets Loading.
        listDisposable?.dispose()

        // The list is fetched only after pending moves finish, and the badge counts are refreshed
        // only after the fetch succeeds.
        listDisposable = waitForMoveOperations()
            .andThen(
                fetchMailListOperation
                    .getOperationExecutable(
                        folderId = listOption.folderId,
                        searchQuery = listOption.searchQuery,
                        filters = listOption.listFilterOptions,
                        startFromBeginning = startFromBeginning,
                    ),
            )
            .andThen(FoldersBadgeUtil.updateFolderBadgeCount(folderSyncDao))
            .doOnSubscribe {
                listLoading = true
                if (startFromBeginning) {
                    this.startFromBeginning = true
                }
                // Set on subscribe, so the state is Loading while the download waits for pending
                // moves.
                mutableListState.value = LoadState.Loading
            }
            .doFinally { finishListDownload(startFromBeginning) }
            .subscribeOn(Schedulers.newThread())
            .subscribe(
                { onListDownloadSuccess(onDownloadSuccess) },
                { error ->
                    AppLogger.debug("fetchMails: Error $error")
                    // The error path calls the callback without touching the state;
                    // finishListDownload then finds Loading and sets Error.
                    onDownloadSuccess?.invoke()
                },
            ).addTo(compositeDisposable)
    }

    /**
     * On success the subscriber has already set NotLoading, so the function returns early; after
     * an error or a disposal the state is still Loading and becomes Error.
     */
    private fun finishListDownload(startFromBeginning: Boolean) {
        listLoading = false
        if (startFromBeginning) {
            this.startFromBeginning = false
        }
        val currentLoadState = mutableListState.value
        if (currentLoadState is LoadState.NotLoading) return

        // Any other state at this point means the download did not finish successfully
        mutableListState.value = LoadState.Error(Throwable("unknown error type"))
    }

    private fun onListDownloadSuccess(onDownloadSuccess: (() -> Unit)? = null) {
        // Runs before doFinally, which is what lets finishListDownload tell success from failure.
        mutableListState.value = LoadState.NotLoading(endOfPaginationReached = false)
        onDownloadSuccess?.invoke()
        AppLogger.debug("fetchMails: Success")
    }

    /**
     * Each read builds a new Single, so every subscriber gets the page limit current at that
     * moment.
     */
    val pageLimitFlow: Single<Int> get() = createPageLimitSource()

    private fun createPageLimitSource(): Single<Int> =
        rxSingle {
            // first() takes the current value of the state flow, and a non-null debugValue wins
            // over prodValue.
            val value = debugToolsRepository.pageLimitState.first()
            return@rxSingle value.debugValue ?: value.prodValue
        }
}
