/*
 * Sends one locally stored message as a WorkManager background job built on RxJava. createWork
 * reads the message ids from the input data and loads the message from the Room database. It turns
 * the message into a ComposeRequest, uploads its attachments and sends it through the mail API. A
 * successful send removes the outbox rows and any draft copy, syncs the outbox and posts a Sent
 * event. Errors become WorkManager results, and a transaction-id check chooses between cleanup,
 * retry and failure. enqueue, in the companion, chains a network-gated EmptyWorker ahead of the
 * sender as unique work keyed by the local message id; the sender also calls it when it starts
 * without a network.
 */
package com.sysabex.yaaniemail.mails.ui.email.composer.work

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.rxkotlin.concatAll
import io.reactivex.schedulers.Schedulers

import com.sysabex.yaaniemail.data.entities.EntityMessageDetails as LocalMessage

import compose.ComposeRequest

import app.network.api.MailApi

import result.SendResult

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.room.EmptyResultSetException
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture

import com.google.android.material.color.MaterialColors
import com.google.common.util.concurrent.ListenableFuture
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.results.CheckTransactionIdResult
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.debugtools.domain.DebugToolsRepository
import com.sysabex.yaaniemail.mails.maillist.operations.UploadAttachmentOperation
import com.sysabex.yaaniemail.network.api.exceptions.ErrorMessageNotSaved
import com.sysabex.yaaniemail.network.api.exceptions.MessageFailedException
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.utils.NetworkHelper

import sync.OutboxSync

import events.SendEvent

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxSingle

import debug.DebugListItem

import folders.FolderInfo

import analytics.AnalyticsTracker

import logging.AppLogger

/**
 * Besides WorkerParameters the constructor takes repositories, the API and the database, so the
 * reflection-based default WorkerFactory cannot build it and a custom factory has to.
 */
class SendMailWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val networkHelper: NetworkHelper,
    private val appConfigs: AppConfigRepository,
    private val debugToolsRepository: DebugToolsRepository,
    private val uploadAttachmentOperation: UploadAttachmentOperation,
    private val mailApi: MailApi,
    private val database: YaaniMailDb,
    private val folderInfo: FolderInfo
) : RxWorker(context, workerParams) {

    /**
     * With Room, a Single query that finds no row errors with EmptyResultSetException, and
     * mapSendError turns that into a permanent failure.
     */
    private fun findLocalMessage(localMessageId: String): Single<LocalMessage> {
        return database.messageDao().getById(localMessageId)
    }

    private fun completeSendAndCleanup(
        localMessageId: String,
        originalLocalId: String,
        originalRemoteId: String,
        originalRemoteFolderId: String
    ): Completable = Completable
        .defer {
            // concatAll runs the steps one after another: outbox delete, then draft delete, then
            // outbox sync. An error in any step skips the later ones and the Sent event, and
            // mapSendError turns it into a retry. defer builds the list only on subscription, so
            // the draft-delete log and folder lookup happen at that time too.
            listOf(
                deleteOutboxItem(localMessageId, originalLocalId),
                deleteDraftIfSent(originalRemoteId, originalRemoteFolderId),
                OutboxSync.sync(database.syncDao())
            ).concatAll()
        }
        .andThen(postEvent(SendEvent.Sent))

    /**
     * fromAction tracks the event only when the Completable is subscribed, not when postEvent is
     * called.
     */
    private fun postEvent(
        event: SendEvent
    ): Completable = Completable.fromAction { AnalyticsTracker.track(event) }

    private fun checkTransactionAndRetry(
        localMessageId: String,
        originalLocalId: String,
        transactionId: String
    ): Single<Result> {
        // The check runs blocking inside defer. An Exists answer means the server already has this
        // transaction, so the outbox rows are removed and the work succeeds. Otherwise
        // runAttemptCount is stored as the retry count. With a maximum of 3, attempts 0, 1 and 2
        // give retry and attempt 3 gives failure. Any exception, whether thrown here or emitted
        // later, becomes retry.
        return Single.defer {
            try {
                val result = mailApi.checkTransactionId(transactionId).blockingGet()

                if (result is CheckTransactionIdResult.Exists) {
                    AppLogger.debug("CheckTransactionId, TransactionId exist, X-YM-Transaction-Id : $transactionId")
                    deleteOutboxItem(localMessageId, originalLocalId)
                        .andThen(Single.just(Result.success()))
                } else {
                    AppLogger.debug("CheckTransactionId, TransactionId not found, X-YM-Transaction-Id : $transactionId, Retrying send")
                    database.outboxDao().updateRetryCount(
                        localMessageId,
                        runAttemptCount
                    )
                    if (runAttemptCount < appConfigs.getSendMailMaxRetryCount()) {
                        Single.just(Result.retry())
                    } else {
                        Single.just(Result.failure())
                    }
                }
            } catch (error: Throwable) {
                AppLogger.error(
                    error,
                    "CheckTransactionId, An error occurred while checking the X-YM-Transaction-Id : $transactionId  and error : $error"
                )
                Single.just(Result.retry())
            }
        }.onErrorResumeNext { _: Throwable -> Single.just(Result.retry()) }
    }

    /**
     * WorkManager calls this when the expedited request has to run as a foreground service.
     * SettableFuture is internal to the WorkManager library, which is why the lint suppression is
     * needed.
     */
    @SuppressLint("RestrictedApi")
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        val future = SettableFuture.create<ForegroundInfo>()
        val info = createForegroundNotification()
        future.set(info)
        return future
    }

    private fun createForegroundNotification(): ForegroundInfo {
        val title = context.getString(R.string.sending_mail)
        // A fixed id means every run of this worker reuses one notification instead of stacking
        // new ones.
        val id = 42

        // On API 26+ a notification posted to a channel that doesn't exist is not shown, so the
        // channel is made first. The id "Sending Mail" must match the one checked and created in
        // ensureNotificationChannel.
        ensureNotificationChannel()
        val notification = NotificationCompat.Builder(context, "Sending Mail")
            .setContentTitle(title)
            .setSmallIcon(R.drawable.ic_notifications_icon)
            .setColor(
                MaterialColors.getColor(
                    context,
                    R.attr.notificationColor,
                    ContextCompat.getColor(context, R.color.purple_or_black)
                )
            )
            .setOngoing(true)
            .build()

        return ForegroundInfo(id, notification)
    }

    /**
     * The channel is created only if it is absent, so repeated runs keep any user changes to it.
     * Low importance posts the notification without sound.
     */
    private fun ensureNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel("Sending Mail") == null) {
                val channel = NotificationChannel("Sending Mail", context.getString(R.string.sending_mail_channel_name), NotificationManager.IMPORTANCE_LOW)
                manager.createNotificationChannel(channel)
            }
        }
    }

    // With the stuck test active the request is sent with an empty value.
    private fun updateRequestIfStuck(
        composeRequest: ComposeRequest,
        worker: SendMailWorker,
        stuckTest: DebugListItem.StuckTestResult
    ) = if (stuckTest.isActive()) {
        composeRequest.setTransactionId("")
        // setTransactionId changes the request itself, so the request paired with the result
        // carries the blank id into the logs and into MessageFailedException.
        worker.mailApi.sendMail(composeRequest)
    } else {
        worker.mailApi.sendMail(composeRequest)
    }.map { result -> composeRequest to result }

    /**
     * rxSingle takes only the first value from the stuck-test flow. That bridges the coroutine
     * Flow into the Rx chain before the send.
     */
    private fun processUpdatedRequest(
        worker: SendMailWorker,
        updatedComposeRequest: ComposeRequest
    ) = rxSingle { worker.debugToolsRepository.observeStuckTest().first() }
        .flatMap {
            updateRequestIfStuck(
                composeRequest = updatedComposeRequest,
                worker = worker,
                stuckTest = it
            )
        }

    /**
     * The upload yields the ComposeRequest that is actually sent, and createWork passes it on as
     * updatedComposeRequest.
     */
    private fun sendComposeRequest(
        worker: SendMailWorker,
        composeRequest: ComposeRequest
    ) = worker.uploadAttachmentOperation.uploadAttachments(composeRequest)

    private fun deleteDraftIfSent(
        originalRemoteId: String,
        originalFolderId: String
    ): Completable {
        AppLogger.debug("trying to delete existing draft after sending it")
        // Only a message opened from the drafts folder has an old draft to remove. Both outbox and
        // message rows are deleted by remote id. Errors are logged and swallowed so that cleanup
        // cannot fail a send that already succeeded.
        return if (originalFolderId == folderInfo.getFolderId(FolderType.DRAFTS)) {
            database.outboxDao().deleteByRemoteId(originalRemoteId, originalFolderId)
                .andThen(database.messageDao().deleteByRemoteId(originalRemoteId, originalFolderId))
                .onErrorResumeNext {
                    Completable.fromAction {
                        AppLogger.error(
                            it,
                            "deleteDraftFromDBIfExists error, ignoring"
                        )
                    }
                }
                .doOnComplete { AppLogger.debug("deleteDraftFromDBIfExists: SUCCESS") }
        } else {
            Completable.complete()
        }
    }

    private fun deleteOutboxItem(
        localMessageId: String,
        originalLocalId: String
    ): Completable {
        // Both ids go to a single delete, so the new outbox row and the row of the message it came
        // from go together. Errors are logged and passed on.
        return database.outboxDao().deleteByLocalIds(listOf(localMessageId, originalLocalId))
            .doOnError { AppLogger.error(it, "Delete outbox item error") }
            .doOnSubscribe { AppLogger.debug("Deleting $localMessageId outbox item") }
    }

    override fun createWork(): Single<Result> {
        // Each missing key throws at once, before any Rx chain is built.
        val originalLocalId =
            inputData.getString("originalLocalId")
                ?: throw IllegalStateException("originalLocalId cannot be empty or null")
        val localMessageId =
            inputData.getString("composeId")
                ?: throw IllegalStateException("pendingComposeActionId cannot be empty or null")
        val accountId = inputData.getString("accountId")
            ?: throw IllegalStateException("account id cannot be null")

        if (!networkHelper.isNetworkAvailable()) {
            AppLogger.debug("network is not available in send mail worker with $localMessageId id, wait network and repeat")
            // Reschedule behind a network-constrained work and let this run retry.
            return rxSingle { debugToolsRepository.observeStuckTest().first() }
                .flatMap { stuckTest ->
                    WorkManager.getInstance(context).cancelAllWorkByTag(localMessageId)
                    // The stuck-test state only chooses the backoff policy for the new chain. The
                    // tag cancel also matches this running request, and REPLACE in enqueue clears
                    // any older chain under the same unique name.
                    enqueue(
                        context = context,
                        accountId = accountId,
                        localMessageId = localMessageId,
                        originalLocalId = originalLocalId,
                        isStuckTestActive = stuckTest.isActive()
                    )
                    Single.just(Result.retry())
                }
        }

        AppLogger.debug("Creating ${javaClass.simpleName} for localMessageId of $localMessageId")
        // subscribeOn moves the database read, upload and send off the worker's calling thread
        // onto the io scheduler.
        return Maybe
            .just(localMessageId)
            .subscribeOn(Schedulers.io())
            .flatMapSingleElement { findLocalMessage(it) }
            .map {
                ComposeRequest.fromLocalMessage(it)
            }
            .flatMapSingleElement {
                sendComposeRequest(
                    worker = this,
                    composeRequest = it
                )
            }
            .flatMapSingleElement {
                processUpdatedRequest(
                    worker = this,
                    updatedComposeRequest = it
                )
            }
            .flatMapCompletable { (request, result) ->
                AppLogger.debug("send mail result $result and X-YM-Transaction-Id : ${request.getTransactionId()}")
                // Failed and NotSaved are thrown so that onErrorReturn handles them through
                // mapSendError. Rejected and Blocked only post an event and still end in success
                // without touching the outbox. Any other result also counts as success.
                when (result) {
                    is SendResult.Success -> completeSendAndCleanup(
                        localMessageId = localMessageId,
                        originalLocalId = originalLocalId,
                        originalRemoteId = request.getOriginalRemoteId(),
                        originalRemoteFolderId = request.getOriginalFolderId()
                    )
                    is SendResult.Failed -> throw MessageFailedException(request.getTransactionId())
                    SendResult.NotSaved -> throw ErrorMessageNotSaved()
                    SendResult.Rejected -> postEvent(SendEvent.Rejected)
                    SendResult.Blocked -> postEvent(SendEvent.Blocked)
                    else -> Completable.complete()
                }
            }
            .doOnSubscribe { AppLogger.debug("Executing send mail work for $localMessageId for accountId of $accountId") }
            .doOnError { AppLogger.error(it, "Unable to complete work $localMessageId") }
            .doOnComplete { AppLogger.debug("Work successfully finished for $localMessageId") }
            .toSingleDefault(Result.success())
            .onErrorReturn {
                // Every error reaches this point, including errors from the cleanup after a
                // successful send.
                mapSendError(localMessageId, originalLocalId, it)
            }
    }

    /**
     * EmptyResultSetException gives failure, MessageFailedException defers to the transaction
     * check, and anything else, such as ErrorMessageNotSaved or network errors, gives retry.
     * blockingGet waits for the check on the thread that delivered the error.
     */
    private fun mapSendError(
        localMessageId: String,
        originalLocalId: String,
        it: Throwable
    ): Result {
        return when (it) {
            is EmptyResultSetException -> {
                AppLogger.logThrowable(it)
                // The local message is gone, so retrying could never find anything to send.
                Result.failure()
            }
            is MessageFailedException -> checkTransactionAndRetry(
                localMessageId,
                originalLocalId,
                it.transactionId
            ).blockingGet()
            else -> Result.retry()
        }
    }

    /**
     * Does no work of its own. Its network constraint is what holds back the SendMailWorker
     * chained after it.
     */
    class EmptyWorker(
        context: Context,
        workerParams: WorkerParameters
    ) : RxWorker(context, workerParams) {

        override fun createWork(): Single<Result> {
            AppLogger.debug("internet is available and empty send mail worker is started")
            return Single.just(Result.success())
        }

    }

    companion object {

        /**
         * The request is tagged with both the message id and the account id, so work can be
         * cancelled per message or per account.
         */
        fun enqueue(
            context: Context,
            accountId: String,
            localMessageId: String,
            originalLocalId: String,
            isStuckTestActive: Boolean
        ) {
            AppLogger.debug("Scheduling send mail work for localMessageId of $localMessageId")
            // With a 15 second base, LINEAR waits 15, 30, 45, 60 seconds between retries and
            // EXPONENTIAL waits 15, 30, 60, 120.
            val policy = if (isStuckTestActive) BackoffPolicy.LINEAR else BackoffPolicy.EXPONENTIAL
            // Expedited work falls back to normal scheduling once the app's expedited quota is
            // used up.
            val worker = OneTimeWorkRequest
                .Builder(SendMailWorker::class.java)
                .addTag(
                    localMessageId
                )
                .addTag(accountId)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(
                    Data
                        .Builder()
                        .putString("composeId", localMessageId)
                        .putString("accountId", accountId)
                        .putString("originalLocalId", originalLocalId)
                        .build()
                )
                .setBackoffCriteria(
                    policy,
                    15,
                    TimeUnit.SECONDS
                )
                .build()

            // Runs only once a network is connected; the send work is chained after it.
            val internetDummyWorker = OneTimeWorkRequest
                .Builder(EmptyWorker::class.java)
                .addTag(
                    localMessageId
                )
                .addTag(accountId)
                .setConstraints(
                    Constraints
                        .Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setBackoffCriteria(
                    policy,
                    15,
                    TimeUnit.SECONDS
                )
                .build()

            // The unique name is the local message id, so REPLACE cancels any earlier chain for
            // the same message. The sender starts only after EmptyWorker succeeds, and if
            // EmptyWorker is cancelled the sender is cancelled with it.
            WorkManager.getInstance(context)
                .beginUniqueWork(
                    localMessageId,
                    ExistingWorkPolicy.REPLACE,
                    internetDummyWorker
                )
                .then(worker)
                .enqueue()
        }
    }

}
