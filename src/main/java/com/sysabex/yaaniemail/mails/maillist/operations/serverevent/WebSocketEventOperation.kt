/*
 * Keeps one live WebSocket event stream for an account and applies each server event to local mail
 * and folder state. start connects through webSocketApi and sends every event through
 * handleProcessingContent to the mail repository, the folder DAO or the appointment interactor.
 * After an error it resubscribes while the account still has an auth token. stop closes the socket
 * and disposes both subscriptions, and scheduleAbort calls stop after a configured delay unless
 * start runs first and cancels that timer. A folder-create event under a non-root parent is added
 * to the stored subfolder tree of the folder that findParentFolder returns.
 */
package com.sysabex.yaaniemail.mails.maillist.operations.serverevent

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import R5.WebSocketEvent
import T6.WebSocketApi
import logging.AppLogger
import io.reactivex.schedulers.Schedulers
import ab.ScopeHandle
import ab.ScopeListener
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.enums.OperationSource
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.mails.maillist.repository.MailItemActionRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.utilities.logging.logEvent
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.extensions.completeWith
import com.sysabex.yaaniemail.utils.extensions.splitIds
import e8.FolderSync
import g8.MailEvent
import i5.AppointmentInteractor
import io.reactivex.disposables.Disposable
import kotlinx.serialization.builtins.ListSerializer
import analytics.AnalyticsTracker
import V5.JsonFactory
import W5.FolderTypeMapper
import java.util.concurrent.TimeUnit

/**
 * WebSocket bağlantısını yöneten ve gelen sunucu olaylarını işleyen operasyon.
 *
 * Tüm arka plan akışını RxJava 2 üzerinde yürütür.
 */
class WebSocketEventOperation(
    private val accountId: String,
    private val database: YaaniMailDb,
    private val appConfigs: AppConfigRepository,
    private val tokenRepository: TokenRepository,
    private val mailItemActionRepository: MailItemActionRepository,
    private val webSocketApi: WebSocketApi,
    private val appointmentInteractor: AppointmentInteractor,
) : ScopeListener {

    /**
     * Null or disposed means no stream is running. start reads it to avoid a second connection,
     * and stop clears it.
     */
    private var webSocketSubscription: Disposable? = null
    /**
     * Holds the pending delayed stop from scheduleAbort. start disposes it so an older timer
     * cannot end a new connection.
     */
    private var abortSubscription: Disposable? = null
    /**
     * Root folder id. It is compared as an Int with event parent ids and as the string "1" with
     * stored parentId values.
     */
    private val rootFolderId: Int = 1

    @Synchronized
    fun start() {
        // This runs before the live check, so even a redundant start call cancels a pending
        // delayed stop.
        abortSubscription
            ?.takeIf { !it.isDisposed }
            ?.let {
                AppLogger.logger.info("Canceling pending abort operation.")
                it.dispose()
            }

        // Calling start again while a subscription is live does nothing. stop clears this field, and
        // a stream that ended on its own is disposed, so a later start can reconnect.
        if (webSocketSubscription?.isDisposed == false) return

        // Each event becomes a Completable, and flatMapCompletable subscribes to it as the event
        // arrives without waiting for earlier ones. The final error reaches the empty error
        // consumer below, so the logging in doOnError and retryOnError is its only trace.
        webSocketSubscription = webSocketApi.connect()
            .flatMapCompletable(::handleProcessingContent)
            .doOnSubscribe {
                AppLogger.logger.info("Subscribing to WebSocket events")
            }
            .k {
                AppLogger.logger.info("WebSocket event listener terminated.")
            }
            .doOnError { error ->
                AppLogger.logger.error(error, "websocket event error: ")
            }
            .retryWhen { errorHandler ->
                errorHandler.flatMap { error -> retryOnError(error) }
            }
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    // Oturum anahtarı varsa bağlantı yeniden denenir, yoksa hata iletilerek deneme durdurulur.
    private fun retryOnError(error: Throwable): Flowable<String> {
        val logger = AppLogger.logger
        logger.error(error, "can't handle websocket event")
        // This is checked on every error. A null or empty token ends retrying, and any other token
        // resubscribes at once with no delay.
        val authToken = tokenRepository.getAuthToken(accountId)
        if (!authToken.isNullOrEmpty()) {
            logger.info("retry websocket")
            // The emitted item only tells retryWhen to resubscribe, and its value is never read.
            return Flowable.just("")
        }
        logger.info(LogFormatter.maskAccountId(accountId) + " auth token is null, stop websocket retry")
        // Passing the error on ends retryWhen, so the whole stream terminates with this error.
        return Flowable.error(error)
    }

    /**
     * Ties the connection to the scope's lifetime and stops at once, without the delay that
     * scheduleAbort uses.
     */
    override fun onScopeClosed(scope: ScopeHandle) {
        stop()
    }

    @Synchronized
    fun stop() {
        AppLogger.logger.info("stop websocket")
        webSocketApi.close()
        webSocketSubscription?.dispose()
        webSocketSubscription = null
        // This also cancels any pending timer. When stop runs from that timer, it disposes the
        // subscription that is calling it.
        abortSubscription?.dispose()
    }

    @Synchronized
    fun scheduleAbort() {
        // The new timer is subscribed before the old one is disposed. Only the latest timer is
        // kept, so repeated calls restart the full countdown.
        val subscription = createStopTimer()
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
        abortSubscription?.dispose()
        abortSubscription = subscription
    }

    private fun createStopTimer(): Single<Unit> {
        // The delay is read when the timer is created, so a value of 30 calls stop 30 seconds
        // after the timer is subscribed.
        val delaySeconds = appConfigs.stopDelaySeconds()
        return Single.timer(delaySeconds, TimeUnit.SECONDS)
            .map { onStopTimerFired(delaySeconds) }
            .doOnSubscribe {
                AppLogger.logger.info("Starting timer to dispose WebSocket")
            }
            .doOnError { error ->
                AppLogger.logger.error(error, "Unable to stop WebSocket with timer")
            }
    }

    private fun onStopTimerFired(delaySeconds: Long) {
        AppLogger.logger.info("Stopping WebSocket with $delaySeconds seconds of delayed timer.")
        stop()
    }

    private fun handleProcessingContent(event: WebSocketEvent): Completable {
        // The when has no else branch, so it must cover every WebSocketEvent kind and each kind
        // needs a route here.
        return when (event) {
            is WebSocketEvent.Messaging -> handleMessagingEvent(event)
            is WebSocketEvent.Calendar -> handleCalendarEvent(event)
        }
    }

    private fun handleMessagingEvent(event: WebSocketEvent.Messaging): Completable {
        logEvent(event, "Handling webSocket messaging event processing content: ")
        // Each branch yields the Completable for one local update, and the optional folder refresh
        // below is chained after it.
        val handler = when (event) {
            is WebSocketEvent.Messaging.MarkRead ->
                mailItemActionRepository.markReadInFolder(event.folderId, event.mailIds, event.value)

            is WebSocketEvent.Messaging.MarkArchived ->
                mailItemActionRepository.markArchivedInFolder(event.folderId, event.value, event.mailIds)

            is WebSocketEvent.Messaging.MessagesLoad ->
                mailItemActionRepository.loadMessagesInChunks(event.mailIds.splitIds(), event.folderId)

            is WebSocketEvent.Messaging.MarkDeleted ->
                mailItemActionRepository.markDeletedInFolder(event.folderId, event.value, event.mailIds)

            is WebSocketEvent.Messaging.MarkFlagged ->
                mailItemActionRepository.markFlaggedInFolder(event.folderId, event.value, event.mailIds)

            is WebSocketEvent.Messaging.MailMove -> handleMailMoveEvent(event)

            is WebSocketEvent.Messaging.MailUpdate -> handleMailUpdateEvent(event)

            is WebSocketEvent.Messaging.FolderCreate -> when (event.parentId) {
                // Parent id 1 means a top-level folder, stored directly with parentId "1", and any
                // other parent goes through the subfolder tree search. The type comes from
                // folderId parsed with toInt. A non-numeric id throws while this handler is built,
                // which fails the stream into retryOnError.
                rootFolderId -> database.folderDao().insertFolder(
                    EntityFolder(
                        uid = 0,
                        id = event.folderId,
                        parentId = event.parentId.toString(),
                        name = event.folderName,
                        totalCount = "0",
                        unreadCount = 0,
                        type = FolderTypeMapper.fromId(event.folderId.toInt())
                    )
                )

                else -> subscribeFolderEvent(event)
            }

            is WebSocketEvent.Messaging.FolderDelete ->
                database.folderDao().hideFolder(event.folderId)

            is WebSocketEvent.Messaging.FolderRename ->
                database.folderDao().renameFolder(event.folderId, event.folderName)
        }

        // The refresh starts only after the handler completes, and only for events whose
        // shouldRefreshFolders is true.
        val refresh = if (event.shouldRefreshFolders()) {
            FolderSync.refresh(database.folderDao())
        } else {
            Completable.complete()
        }

        return handler.andThen(refresh)
    }

    private fun handleMailMoveEvent(event: WebSocketEvent.Messaging.MailMove): Completable {
        // Move events use updateMessageInFolder with the event's folderId, and analytics records a
        // SyncRequested event with the split ids.
        return mailItemActionRepository.updateMessageInFolder(event.mailIds, event.folderId)
            .completeWith {
                AnalyticsTracker.instance.track(
                    MailEvent.SyncRequested(
                        source = OperationSource.Sync,
                        mailIds = event.mailIds.splitIds(),
                    )
                )
            }
    }

    private fun handleMailUpdateEvent(event: WebSocketEvent.Messaging.MailUpdate): Completable {
        // Update events carry a source and a target folder and use moveMessage. Analytics records
        // the target folder as the folder of the update.
        return mailItemActionRepository.moveMessage(
            event.mailIds,
            event.folderId,
            event.targetFolderId
        ).completeWith {
            AnalyticsTracker.instance.track(
                MailEvent.MailUpdated(
                    source = OperationSource.Sync,
                    mailIds = event.mailIds.splitIds(),
                    message = null,
                    folderId = event.targetFolderId,
                )
            )
        }
    }

    private fun subscribeFolderEvent(folderEvent: WebSocketEvent.Messaging.FolderCreate): Completable {
        // The lookup and the tree edit run on the io scheduler when this is subscribed, not when
        // the handler is built.
        return Completable.defer { deferFolderEvent(folderEvent) }
            .subscribeOn(Schedulers.io())
    }

    private fun deferFolderEvent(folderEvent: WebSocketEvent.Messaging.FolderCreate): Completable {
        return Completable.fromCallable {
            // If no parent is found, the Completable completes and nothing changes. The found
            // folder is passed as both root and parent, so the tree walk starts there and its
            // subfolders are what gets saved.
            val parentFolder = findParentFolder(folderEvent.parentId.toString())
            parentFolder?.let { handleFolderCreate(it, it, folderEvent) }
        }
    }

    private fun handleFolderCreate(
        rootFolder: EntityFolder,
        parentFolder: EntityFolder,
        folderCreateEvent: WebSocketEvent.Messaging.FolderCreate
    ) {
        val folderName = LogFormatter.mask(folderCreateEvent.folderName)
        val parentFolderName = LogFormatter.mask(folderCreateEvent.folderName)
        AppLogger.logger.info("Adding folder $folderName as subfolder of $parentFolderName")

        when {
            // A direct match means findParentFolder returned the target parent itself. Otherwise
            // the target is somewhere below it, and the tree is searched.
            parentFolder.id == folderCreateEvent.parentId.toString() -> {
                addSubFolder(parentFolder, folderCreateEvent)
            }

            else -> {
                insertSubFolder(rootFolder, parentFolder, folderCreateEvent)
            }
        }
    }

    private fun addSubFolder(
        parentFolder: EntityFolder,
        folderCreateEvent: WebSocketEvent.Messaging.FolderCreate
    ) {
        val newFolder = EntityFolder(
            uid = 0,
            id = folderCreateEvent.folderId,
            parentId = parentFolder.id,
            name = folderCreateEvent.folderName,
            totalCount = "0",
            unreadCount = 0,
            type = FolderTypeMapper.fromId(folderCreateEvent.folderId.toInt())
        )

        // The parent's list is copied and not changed in place. The updated copy then replaces the
        // stored subfolders for that parent id.
        val updatedSubFolders = parentFolder.subFolders.toMutableList().apply { add(newFolder) }
        database.folderDao().updateSubFolders(id = parentFolder.id, subFolders = updatedSubFolders)
    }

    // Tüm alt klasörler hedefle karşılaştırılır; eşleşmezse tüm alt klasörlerde özyinelemeli aranır.
    private fun insertSubFolder(
        rootFolder: EntityFolder,
        parentFolder: EntityFolder,
        folderCreateEvent: WebSocketEvent.Messaging.FolderCreate
    ) {
        val iterator = parentFolder.subFolders.iterator()
        // A folder with no children ends the search here without writing anything.
        if (iterator.hasNext()) {
            // The fallback to the first child only gives folder a non-matching value, so the else
            // branch runs. The iterator is used just to get that first element.
            val folder = parentFolder.subFolders.find { it.id == folderCreateEvent.parentId.toString() }
                ?: iterator.next()
           when{
                // Every child is compared with the target parent id. A deeper match is reached
                // through the recursion below.
                folder.id == folderCreateEvent.parentId.toString()->
                {
                    val newFolder = EntityFolder(
                        uid = 0,
                        id = folderCreateEvent.folderId,
                        parentId = folder.id,
                        name = folderCreateEvent.folderName,
                        totalCount = "0",
                        unreadCount = 0,
                        type = FolderTypeMapper.fromId(folderCreateEvent.folderId.toInt())
                    )
                    // This edits the child object inside rootFolder's in-memory tree, so the write
                    // below saves the change through rootFolder.subFolders.
                    val updatedSubFolders = folder.subFolders.toMutableList()
                    updatedSubFolders.add(newFolder)
                    folder.subFolders = updatedSubFolders
                }

                else->
                {
                    for (subFolder in parentFolder.subFolders)
                    {
                        // Each call passes the current level as root, so every level writes its
                        // own subtree. Example: root A has children B and C, C holds D, and the
                        // event parent is D. The call on B finds no children, the call on C
                        // matches D and writes A's list, and then the top call writes A's list
                        // again.
                        insertSubFolder(parentFolder, subFolder, folderCreateEvent)
                    }
                }

            }

            // This runs after both branches, so the list is written even when no level matched.
            database.folderDao()
                .updateSubFolders(id = rootFolder.id, subFolders = rootFolder.subFolders)
        }
    }

    private fun findParentFolder(subFolderId: String): EntityFolder? {
        val parentFolder = database.folderDao().findFolder(subFolderId)
        return when (parentFolder) {
            null -> {
                val subFolders = database.folderDao().findSubFolders(subFolderId)
                val serializedSubFolder = LogFormatter.maskJson(
                    JsonFactory.create().encodeToString(
                        ListSerializer(EntityFolder.serializer()),
                        subFolders
                    )
                )
                AppLogger.logger.info("Parent folder retrieved by subfolder id: $serializedSubFolder")
                // When no row has that id, the first result of findSubFolders is used. An empty
                // result gives null, and the event changes nothing.
                if (subFolders.isNotEmpty()) {
                    subFolders.first()
                } else {
                    null
                }
            }

            else -> {
                AppLogger.logger.info("Parent folder retrieved by id: ${parentFolder.id}")
                // A row directly under root is returned unchanged and matches in
                // handleFolderCreate. A deeper row is returned only when findSubFolders for the
                // same id lists a folder with its id; otherwise the result is null.
                if (parentFolder.parentId == rootFolderId.toString()) {
                    parentFolder
                } else {
                    val subFolders = database.folderDao().findSubFolders(subFolderId)
                    subFolders.find { subFolder -> subFolder.id == parentFolder.id }
                }
            }
        }
    }

    private fun handleCalendarEvent(event: WebSocketEvent.Calendar): Completable {
        logEvent(event, "Handling webSocket calendar event processing content: ")
        // The interactor's Completable joins the same stream, so its errors also go through
        // retryOnError.
        return appointmentInteractor.processCalendarEvent(event)
    }
}
