/*
 * Takes mail actions from the UI, drops repeated user requests and runs each remaining action on
 * the injected coroutine scope through the operation tunneler, where a handler builds the matching
 * cached operation over the mail API and database. A map from message id to the actions running on
 * it is updated lock-free before each launch and again when the job ends, and is exposed as the
 * set of busy ids. Operation failures are logged and sent to error events, while block-sender
 * failures go to a separate error flow. Rx streams from AnalyticsTracker are also turned into
 * flows that tell a message screen its mail was trashed, deleted or had its sender blocked.
 */
package com.sysabex.yaaniemail.mails.ui.email.interaction

import app.network.api.MailApi
import analytics.AnalyticsTracker
import events.MessageEvent
import folders.FolderInfo

import com.sysabex.yaaniemail.data.enums.OperationSource
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.mails.details.MailDetailRepository
import com.sysabex.yaaniemail.mails.maillist.operations.OperationTunneler
import com.sysabex.yaaniemail.mails.maillist.operations.cached.ClearFlaggedOperation
import com.sysabex.yaaniemail.mails.maillist.operations.cached.MarkAsNotSpamOperation
import com.sysabex.yaaniemail.mails.maillist.operations.cached.MarkAsSpamOperation
import com.sysabex.yaaniemail.mails.maillist.operations.cached.MarkReadOperation
import com.sysabex.yaaniemail.mails.maillist.operations.cached.MarkUnreadOperation
import com.sysabex.yaaniemail.mails.maillist.operations.cached.MoveOperation
import com.sysabex.yaaniemail.mails.maillist.operations.cached.MoveToTrashOperation
import com.sysabex.yaaniemail.mails.maillist.operations.cached.PermanentDeleteOperation
import com.sysabex.yaaniemail.mails.maillist.operations.cached.SetFlaggedOperation
import com.sysabex.yaaniemail.repository.maillist.repository.DownloadInlineImageRepository
import com.sysabex.yaaniemail.mails.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.mails.maillist.repository.PreviewAttachmentRepository
import com.sysabex.yaaniemail.repository.blocksender.BlockSenderRepository
import com.sysabex.yaaniemail.utils.extensions.createEventFlow
import logging.AppLogger

import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.rxkotlin.merge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await

import java.util.concurrent.CancellationException
import timber.log.Timber

class DefaultMessageInteractor(
    private val mailListRepository: MailListRepository,
    private val mailDetailRepository: MailDetailRepository,
    private val mailApi: MailApi,
    private val database: YaaniMailDb,
    private val downloadInlineImageRepository: DownloadInlineImageRepository,
    private val previewAttachmentRepository: PreviewAttachmentRepository,
    private val blockSenderRepository: BlockSenderRepository,
    private val operationTunneler: OperationTunneler,
    private val coroutineScope: CoroutineScope,
    private val folderInfo: FolderInfo
) : MessageInteractor {

    /**
     * Receives only block-sender failures from handleBlockSender and is exposed read-only through
     * errorFlow(); failures of the other operations go to errorEvents instead.
     */
    private val errorChannel = createEventFlow<Throwable>()
    /**
     * Message id to the actions currently running on it. An id can hold several different actions
     * at once, and an entry may stay with an empty set after removal, so readers must treat an
     * empty set as idle.
     */
    private val inProgressState = MutableStateFlow<Map<String, Set<MailAction>>>(emptyMap())
    private val errorFlow: Flow<Throwable> = errorChannel
    /**
     * Taken directly from the tunneler, so it reflects the tunneler's notion of busy, not the
     * per-id map above.
     */
    override val busyState: StateFlow<Boolean> = operationTunneler.busyState()
    private val inProgressIds: Flow<Set<String>> = createInProgressState()
    private val errorEvents: MutableSharedFlow<Throwable> = createEventFlow()

    /**
     * Only ids with a non-empty action set count as in progress. For example, {a=[Move], b=[]}
     * maps to {a}.
     */
    private fun createInProgressState(): Flow<Set<String>> = inProgressState.map { map ->
        map.entries.filter { it.value.isNotEmpty() }.map { it.key }.toSet()
    }

    /**
     * Only events whose ids include this message pass. The same filter-and-log shape is used for
     * trash and block-sender events below.
     */
    private fun observePermanentDeleteEvent(messageId: String): Observable<MessageEvent.PermanentDelete> = AnalyticsTracker.listen(MessageEvent.PermanentDelete::class.java)
        .filter { event -> event.ids.contains(messageId) }
        .doOnNext { Timber.d("Permanent delete event received for $messageId") }

    private fun observeTrashEvent(messageId: String): Observable<MessageEvent.Trash> = AnalyticsTracker.listen(MessageEvent.Trash::class.java)
        .filter { event -> event.ids.contains(messageId) }
        .doOnNext { Timber.d("Trash message event received for $messageId") }

    private fun observeBlockSenderEvent(messageId: String): Observable<MessageEvent.BlockSender> = AnalyticsTracker.listen(MessageEvent.BlockSender::class.java)
        .filter { event -> event.ids.contains(messageId) }
        .doOnNext { Timber.d("Block sender event received for $messageId") }

    /**
     * Emits only when a Move event targets the trash folder and checkMailFlag then answers false
     * for this message in the given folder, so each emitted value is false. The flag check runs
     * once per matching event.
     */
    private fun observeMoveToTrashEvent(messageId: String, folderId: String): Observable<Boolean> {
        return AnalyticsTracker.listen(MessageEvent.Move::class.java)
            .filter { event ->
                event.ids.contains(messageId) && event.folderId == folderInfo.folderIdOf(FolderType.TRASH)
            }
            .flatMapSingle { mailDetailRepository.checkMailFlag(messageId, folderId) }
            .filter { isSyncedToTheTrashFolder -> !isSyncedToTheTrashFolder }
            .doOnNext { Timber.d("Move message to trash event received for $messageId") }
    }

    /**
     * Optimistic update: a new map is built from a snapshot and published with compareAndSet. If
     * another thread changed the state in between, the loop retries from the fresh value, so
     * concurrent calls never lose each other's ids.
     */
    private fun addInProgress(action: MailAction) {
        while (true) {
            val old = inProgressState.value

            // A fresh map is needed because the old one may still be held by StateFlow collectors,
            // and compareAndSet compares against the snapshot by equality.
            val newIds = mutableMapOf<String, Set<MailAction>>()
            newIds.putAll(old)
            // Rebuilt on every retry, so the log lists only the ids of the attempt that ran.
            // compute always calls the lambda here, so every id of the action is listed.
            val addedIds = mutableListOf<String>()

            action.ids.forEach { id ->
                newIds.compute(id) { _, actions ->
                    addedIds += id
                    // Sets make a repeated identical action a no-op for that id.
                    actions.orEmpty() + action
                }
            }

            AppLogger.info("<--- add inProgress: action = ${action.toLogString()}, the next ids were added: $addedIds")

            if (inProgressState.compareAndSet(old, newIds)) return
        }
    }

    /**
     * Mirrors addInProgress. computeIfPresent skips ids that were never registered, and it keeps
     * an id whose set becomes empty, because the lambda returns an empty set rather than null.
     */
    private fun removeInProgress(
        action: MailAction,
        e: Throwable?
    ) {
        while (true) {
            val old = inProgressState.value

            val newIds = mutableMapOf<String, Set<MailAction>>()
            newIds.putAll(old)
            val removedIds = mutableListOf<String>()
            action.ids.forEach { id ->
                newIds.computeIfPresent(id) { _, actions ->
                    removedIds += id
                    // Removes only this action value, so other actions on the same id stay
                    // registered.
                    actions.minus(action)
                }
            }

            AppLogger.info("<--- remove inProgress: action = ${action.toLogString()}, the next ids were removed: $removedIds")

            if (inProgressState.compareAndSet(old, newIds)) return
        }
    }

    /**
     * Runs on the IO dispatcher and concatenates each chunk's query result in chunk order. For
     * example, 2500 ids are queried as 998, 998 and 504. The handlers use the result as the only
     * ids they act on.
     */
    private suspend fun validateIdsByFolder(remoteIds: List<String>, folderId: String): List<String> =
        withContext(Dispatchers.IO) {
            buildList {
                // Queried in chunks to stay below SQLite's bound-variable limit
                remoteIds.chunked(998).forEach { chunk ->
                    this += database.mailDao().findIdsInFolder(chunk, folderId)
                }
            }
        }

    /**
     * Only user actions are deduplicated. An id is dropped when sameAction matches one of its
     * running actions. For example, ids [a, b] with a matching action already running on a become
     * withIds([b]). Undo and sync actions always pass unchanged.
     */
    private fun filterAction(action: MailAction): MailAction? = when (action.source) {
        OperationSource.UserAction -> {
            val filteredIds = action.ids.filter { id ->
                inProgressState.value[id]?.find { sameAction(it, action) } == null
            }
            // Returning null makes handleAction exit without registering or launching anything.
            if (filteredIds.isEmpty()) {
                AppLogger.warn(action, "all ids in action was filtered: ")
                null
            } else {
                action.withIds(filteredIds)
            }
        }
        OperationSource.Undo,
        OperationSource.Sync -> action
    }

    override fun errorFlow(): Flow<Throwable> = errorFlow

    override fun errorEvents(): MutableSharedFlow<Throwable> = errorEvents

    /**
     * Merges the three event streams, so an emission from any one of them signals the deletion.
     * doOnError only logs, so an upstream error still reaches the flow collector.
     */
    override fun observeMessageDeletion(
        messageId: String,
        folderId: String
    ): Flow<Any> {
        return listOf(
            observeTrashEvent(messageId),
            observePermanentDeleteEvent(messageId),
            observeMoveToTrashEvent(messageId, folderId)
        ).merge()
            .doOnError {
                Timber.e(it)
            }
            .asFlow()
    }

    /**
     * Returns as soon as the job is launched and does not wait for the operation. Duplicate
     * filtering and registration happen synchronously, so a second identical user action sent
     * right after is already filtered.
     */
    override suspend fun handleAction(action: MailAction) {
        val filteredAction = filterAction(action) ?: return

        addInProgress(filteredAction)
        val job: Job = coroutineScope.launch {
            // The ids are registered before the job is launched. Removal is
            // attached through invokeOnCompletion, so the ids are cleared whether the job
            // completes, fails or is cancelled.
            try {
                // The label passed to the tunneler is used for identification only. dispatch runs
                // inside the tunneler's execute block.
                operationTunneler.execute("MessageInteractor: handleAction $filteredAction") {
                    dispatch(filteredAction)
                }
            } catch (e: Exception) {
                Timber.e(e, "can't execute MessageAction $action")
                // Cancellation is rethrown so the job ends as cancelled. Other exceptions that
                // escape the handlers, such as database errors from id validation, are logged and
                // swallowed here.
                if (e is CancellationException) throw e
            }
        }

        // Attached after launch; invokeOnCompletion still runs immediately if the job has already
        // finished, so the ids are always cleared.
        attachInProgressRemoval(job, filteredAction)
    }

    override fun inProgressIds(): Flow<Set<String>> = inProgressIds

    override fun observeBlockSenderCompletedEvent(messageId: String, folderId: String): Flow<Any> =
        observeBlockSenderEvent(messageId)
            .doOnError {
                Timber.e(it)
            }
            .asFlow()

    /**
     * Each MailAction subtype is routed to its own handler. Most handlers skip empty id lists and
     * catch operation failures through awaitCatching.
     */
    private suspend fun dispatch(action: MailAction) {
        when (action) {
            is MailAction.BlockSenderAction -> handleBlockSender(action)
            is MailAction.ClearFlaggedAction -> handleClearFlagged(action)
            is MailAction.SetFlaggedAction -> handleSetFlagged(action)
            is MailAction.MarkReadAction -> handleMarkRead(action)
            is MailAction.MarkUnreadAction -> handleMarkUnread(action)
            is MailAction.MoveAction -> handleMove(action)
            is MailAction.MoveToTrashAction -> handleTryMoveToTrash(action)
            is MailAction.PermanentDeleteAction -> handlePermanentDelete(action)
            is MailAction.MarkAsSpam -> handleMarkAsSpam(action)
            is MailAction.MarkAsNotSpam -> handleUnMarkAsSpam(action)
        }
    }

    private fun attachInProgressRemoval(
        job: Job,
        action: MailAction
    ) {
        job.invokeOnCompletion { cause ->
            removeInProgress(action, cause)
        }
    }

    /**
     * Loads the mails for the ids, then blocks their senders and moves them to spam in one
     * repository call. Any failure, including a failed lookup, is emitted on errorChannel rather
     * than thrown.
     */
    private suspend fun handleBlockSender(action: MailAction.BlockSenderAction) {
       if (action.ids.isEmpty()) return
        try {
            val mails = mailListRepository.getMailsByRemoteIds(action.ids)
                .await()

            // Takes the address of the first sender of each mail. Mails with an empty from list
            // and null addresses are skipped.
            val senders = mails
                .mapNotNull { entity -> entity.from.firstOrNull()?.address }

            // Includes every loaded mail even when it had no usable sender, so remoteIds can be
            // longer than senders and the two lists are not paired by index.
            val remoteIds = mails
                .map { mailEntity -> mailEntity.remoteId }

            blockSenderRepository.moveToSpam(remoteIds, senders)
                .await()
            Timber.d("senders are blocked: $senders")
        } catch (e: Throwable) {
           errorChannel.tryEmit(e)
        }
    }

    private suspend fun handleSetFlagged(action: MailAction.SetFlaggedAction) {
        if (action.ids.isEmpty()) return
        SetFlaggedOperation(
            mailApi = mailApi,
            database = database,
            remoteMailIds = action.ids,
            folderId = action.folderId,
            source = action.source
        )
            .asCompletable()
            .awaitCatching()
    }

    /**
     * Ids are checked against the action's folder first, so only ids found there are sent with the
     * spam folder id as the target.
     */
    private suspend fun handleMarkAsSpam(action: MailAction.MarkAsSpam) {
        val remoteIds = validateIdsByFolder(action.ids, action.folderId)
        if (remoteIds.isEmpty()) return
        val spamFolderId = folderInfo.folderIdOf(FolderType.SPAM)
        MarkAsSpamOperation(
            mailApi = mailApi,
            database = database,
            remoteMailIds = remoteIds,
            source = action.source,
            folderId = action.folderId,
            spamFolderId = spamFolderId
        )
            .asCompletable()
            .awaitCatching()
    }

    private suspend fun handleMove(action: MailAction.MoveAction) {
        // The ids are checked against the source folder, as in the other handlers.
        val remoteIds = validateIdsByFolder(action.ids, action.folderId)
        if (remoteIds.isEmpty()) return
        MoveOperation(
            mailApi = mailApi,
            database = database,
            remoteMailIds = remoteIds,
            destinationFolderId = action.targetFolderId,
            folderId = action.folderId,
            source = action.source
        )
            .asCompletable()
            .awaitCatching()
    }

    private suspend fun handleMarkRead(action: MailAction.MarkReadAction) {
        if (action.ids.isEmpty()) return
        MarkReadOperation(
            mailApi = mailApi,
            database = database,
            remoteMailIds = action.ids,
            folderId = action.folderId,
            source = action.source
        )
            .asCompletable()
            .awaitCatching()
    }

    /**
     * The operation source is fixed to UserAction whatever the action's own source is.
     */
    private suspend fun handleTryMoveToTrash(action: MailAction.MoveToTrashAction) {
        // Ids are checked against the source folder. The operation receives only the ids found
        // there.
        val remoteIds = validateIdsByFolder(action.ids, action.folderId)
        if (remoteIds.isEmpty()) return
        val trashFolderId = folderInfo.folderIdOf(FolderType.TRASH)
        MoveToTrashOperation(
            mailApi = mailApi,
            database = database,
            remoteMailIds = remoteIds,
            folderId = action.folderId,
            source = OperationSource.UserAction,
            trashFolderId = trashFolderId
        )
            .asCompletable()
            .awaitCatching()
    }

    /**
     * Unlike the other handlers, this one has no id validation or empty check, and the source is
     * fixed to UserAction. The inline image and attachment preview repositories are passed so the
     * operation can reach their stored data.
     */
    private suspend fun handlePermanentDelete(action: MailAction.PermanentDeleteAction) {
        PermanentDeleteOperation(
            mailApi = mailApi,
            database = database,
            remoteMailIds = action.ids,
            folderId = action.folderId,
            source = OperationSource.UserAction,
            downloadInlineImageRepository = downloadInlineImageRepository,
            previewAttachmentRepository = previewAttachmentRepository
        )
            .asCompletable()
            .awaitCatching()
    }

    private suspend fun handleClearFlagged(action: MailAction.ClearFlaggedAction) {
        if (action.ids.isEmpty()) return
        ClearFlaggedOperation(
            mailApi = mailApi,
            database = database,
            remoteMailIds = action.ids,
            folderId = action.folderId,
            source = action.source
        )
            .asCompletable()
            .awaitCatching()
    }

    /**
     * Ids are checked against the spam folder, not the action's folder id, because un-spamming
     * only applies to mails that are in spam.
     */
    private suspend fun handleUnMarkAsSpam(action: MailAction.MarkAsNotSpam) {
        val spamFolderId = folderInfo.folderIdOf(FolderType.SPAM)
        val remoteIds = validateIdsByFolder(action.ids, spamFolderId)
        if (remoteIds.isEmpty()) return
        MarkAsNotSpamOperation(
            mailApi = mailApi,
            database = database,
            remoteMailIds = remoteIds,
            source = action.source,
            folderInfo = folderInfo
        )
            .asCompletable()
            .awaitCatching()
    }

    private suspend fun handleMarkUnread(action: MailAction.MarkUnreadAction) {
        if (action.ids.isEmpty()) return
        MarkUnreadOperation(
            mailApi = mailApi,
            database = database,
            remoteMailIds = action.ids,
            folderId = action.folderId,
            source = action.source
        )
            .asCompletable()
            .awaitCatching()
    }

    /**
     * Turns an operation failure into an errorEvents emission instead of an exception, which is
     * why handleAction's catch never sees these failures. Cancellation is rethrown so cancelling
     * the job stops the wait.
     */
    private suspend fun CompletableSource.awaitCatching() {
        try {
            await()
        } catch (e: CancellationException) {
            throw e
        }
        catch (t: Throwable) {
            Timber.e(t, "operation failed")
            errorEvents().tryEmit(t)
        }
    }
}
