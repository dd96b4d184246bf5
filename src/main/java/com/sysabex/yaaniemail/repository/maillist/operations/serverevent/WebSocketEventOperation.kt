/*
 * Keeps one account's server event stream subscribed and turns each incoming SyncAction into local
 * database or repository work. start() subscribes to webSocketApi.events, sends each event through
 * handleEvent, and resubscribes after errors while the account still has an access token. stop()
 * closes the stream and drops the subscription, and stopWithDelay() schedules stop() after the
 * configured session timeout. All three are synchronized and share startDisposable and
 * stopDisposable, so a start() during a pending delayed stop cancels that stop.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.serverevent

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.models.SyncAction
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.extensions.createOperation
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.repository.MailItemActionRepository
import com.sysabex.yaaniemail.utilities.badge.FoldersBadgeUtil
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.andThenAction
import com.sysabex.yaaniemail.utils.extensions.toIdList
import app.network.api.AppointmentApi
import app.network.api.EventStream
import mail.actions.MailAction
import events.EventBus
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class WebSocketEventOperation(
    private val accountId: String,
    private val appointmentApi: AppointmentApi,
    private val database: YaaniMailDb,
    private val context: Context,
    private val appConfigs: AppConfigRepository,
    private val tokenRepository: TokenRepository,
    private val mailItemActionRepository: MailItemActionRepository,
    private val webSocketApi: EventStream,
    private val dateTimeProvider: DateTimeProvider
) {

    /**
     * Holds the live event subscription; start() treats a non-null, undisposed value as already
     * listening and does not subscribe again.
     */
    private var startDisposable: Disposable? = null
    /**
     * Holds the pending delayed-stop timer; stop() disposes it but keeps the reference, so start()
     * checks isDisposed rather than null.
     */
    private var stopDisposable: Disposable? = null

    /**
     * A getter, so each read builds a new timer that reads sessionTimeoutSeconds at that moment; a
     * value of 30 runs stop() 30 seconds after subscription.
     */
    private val delayedTerminationOperationObservable: Single<Unit>
        get() {
            val webSocketDisposeDelay = appConfigs.sessionTimeoutSeconds.toLong()
            return Single
                .timer(webSocketDisposeDelay, TimeUnit.SECONDS)
                .map {
                    Timber.i("Stopping WebSocket with $webSocketDisposeDelay seconds of delayed timer.")
                    // stop() disposes stopDisposable, which is this same timer's subscription,
                    // after the timer has already fired.
                    stop()
                }
                .doOnSubscribe { Timber.i("Starting timer to dispose WebSocket") }
                .doOnError { Timber.e(it, "Unable to stop WebSocket with timer") }
        }

    /**
     * The when yields a Completable for every SyncAction subtype; the folder badge refresh is
     * chained after it only for events whose isAction is true.
     */
    private fun handleEvent(webSocketEvent: SyncAction): Completable {
        Timber.i("Handling webSocket event of $webSocketEvent   ")
        val actionTaskObservable = when (webSocketEvent) {
            is SyncAction.MessageRead -> mailItemActionRepository.updateFolderAction(webSocketEvent.messageId, webSocketEvent.actionTime)
            is SyncAction.MessageUnread -> mailItemActionRepository.updateFolderFlag(webSocketEvent.messageId, webSocketEvent.actionTime)
            is SyncAction.MessageAdd -> mailItemActionRepository.loadMessages(webSocketEvent.messageId.toIdList(), webSocketEvent.folderId.toString())
            is SyncAction.MessageFlag -> mailItemActionRepository.updateActionTime(webSocketEvent.messageId, webSocketEvent.actionTime)
            is SyncAction.MessageUnflag -> mailItemActionRepository.updateActionFlag(webSocketEvent.messageId, webSocketEvent.actionTime)
            is SyncAction.MessageDelete -> handleMessageDelete(webSocketEvent)
            is SyncAction.MessageMove -> handleMessageMove(webSocketEvent)
            is SyncAction.FolderCreate -> database.folderDao().insertFolder(EntityFolder(0, webSocketEvent.id, "0", webSocketEvent.name, 0, webSocketEvent.id.toInt()))
            is SyncAction.FolderDelete -> database.folderDao().hideFolder(webSocketEvent.id)
            is SyncAction.FolderRename -> database.folderDao().renameFolder(webSocketEvent.id  ,webSocketEvent.newName)
            is SyncAction.CalendarEvent -> webSocketEvent.calendarDiffItem.createOperation(database, appointmentApi, context, accountId, appConfigs, dateTimeProvider)
        }

        val updateBadgeObservable =
            if (webSocketEvent.isAction)
                FoldersBadgeUtil.updateFolderBadgeCount(database.folderDao())
            else Completable.complete()
        // With andThen, a failed action skips the badge update, and its error ends the
        // flatMapCompletable stream in start(), which then goes through retryWhen.
        return actionTaskObservable
            .andThen(updateBadgeObservable)
    }

    /**
     * The EventBus post runs only after runActionOnMessage completes, and it is tagged
     * OperationSource.Sync.
     */
    private fun handleMessageDelete(webSocketEvent: SyncAction.MessageDelete): Completable =
        mailItemActionRepository
            .runActionOnMessage(webSocketEvent.messageId)
            .andThenAction {
                EventBus.post(
                    MailAction.PermanentDelete(
                        webSocketEvent.messageId.toIdList(),
                        OperationSource.Sync
                    )
                )
            }


    /**
     * Moves the message in the repository first, then posts MoveMessages with null as the second
     * argument and the event's target folder.
     */
    private fun handleMessageMove(webSocketEvent: SyncAction.MessageMove): Completable =
        mailItemActionRepository
            .moveMessage(webSocketEvent.messageId, webSocketEvent.targetFolderId)
            .andThenAction {
                EventBus.post(
                    MailAction.MoveMessages(
                        webSocketEvent.messageId.toIdList(),
                        null,
                        webSocketEvent.targetFolderId,
                        OperationSource.Sync
                    )
                )
            }


    @Synchronized
    fun stop() {
        Timber.i("stop websocket")
        webSocketApi.close()
        startDisposable?.dispose()
        startDisposable = null
        stopDisposable?.dispose()
    }

    @Synchronized
    fun stopWithDelay() {
        // Errors are logged by doOnError and then ignored by the empty handler; the new timer is
        // subscribed before the old one is disposed, so repeated calls restart the countdown.
        val disposable = delayedTerminationOperationObservable
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                },
                {})
        stopDisposable?.dispose()
        stopDisposable = disposable
    }

    @Synchronized
    fun start() {
        // Cancelling a pending delayed stop lets a quick stop-then-start cycle keep the existing
        // connection.
        if (stopDisposable?.isDisposed == false) {
            Timber.i("Canceling pending abort operation.")
            stopDisposable?.dispose()
        }

        if (startDisposable?.isDisposed == false) return

        startDisposable = webSocketApi
            .events
            .flatMapCompletable { event ->
                Timber.i("Websocket event $event")
                handleEvent(event)
            }
            .doOnSubscribe { Timber.i("Subscribing to WebSocket events") }
            .doFinally { Timber.i("WebSocket event listener terminated.") }
            // Keeps retrying only while the account still has an access token.
            .retryWhen { errorHandler ->
                errorHandler.flatMap {
                    Timber.e(it, "can't handle websocket event")
                    // A null or empty token turns the error into Flowable.error, which ends
                    // retrying; any other token emits a value that resubscribes at once, with no
                    // delay between attempts.
                    val accessToken = tokenRepository.getAccessToken(accountId)
                    return@flatMap if (accessToken.isNullOrEmpty()) {
                        Timber.i("$accountId auth token is null, stop websocket retry")
                        Flowable.error(it)
                    } else {
                        Timber.i("retry websocket")
                        Flowable.just("")
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                }, {
                    // Reached only after retrying gives up; the subscription is then disposed, so
                    // the isDisposed check lets a later start() subscribe again.
                    Timber.e(it, "WebSocket event stream stopped")
                })
    }

}
