/*
 * Sends one outbox message as a background WorkManager job and updates the local database to match
 * the outcome. enqueueSendMail builds a unique chain keyed by the message's local id: a
 * network-gated EmptyWorker runs first, then SendMailWork. createWork loads the outbox details,
 * builds the compose request, sends it and reacts to each send result. On success it deletes the
 * outbox rows and any source draft. An SMTP rejection moves the message back into drafts. Other
 * errors fall back to a transaction-id check that decides between success, retry and failure.
 */
package com.sysabex.yaaniemail.ui.email.composer.work

import android.annotation.SuppressLint
import android.app.Notification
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
import com.google.common.util.concurrent.ListenableFuture
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.requests.ComposeEntity
import com.sysabex.yaaniemail.data.results.CheckTransactionIdResult
import com.sysabex.yaaniemail.debugtools.domain.DebugToolsRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.maillist.operations.cached.SendDraftOperation
import com.sysabex.yaaniemail.network.api.exceptions.ErrorMessageNotDelivered
import com.sysabex.yaaniemail.network.api.exceptions.ErrorMessageNotSaved
import com.sysabex.yaaniemail.network.api.exceptions.MessageFailedException
import com.sysabex.yaaniemail.network.api.exceptions.SmtpRequestRejectedException
import com.sysabex.yaaniemail.services.account.exceptions.InvalidTokenException
import com.sysabex.yaaniemail.utilities.badge.FoldersBadgeUtil
import com.sysabex.yaaniemail.utils.NetworkMonitor
import events.EventBus
import events.MailEvent
import imaging.BitmapUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxSingle
import logging.AppLogger
import org.koin.core.component.inject
import app.result.MessageSentResult

/**
 * Needs "composeId" and "originalLocalId" in its input data, which enqueueSendMail always
 * supplies; composeRequest and accountId are read and written here but come from the base class.
 */
class SendMailWork(context: Context, workerParams: WorkerParameters) : BaseComposeMailWork(context, workerParams) {

    /**
     * Resolved from the account scope rather than the global one, so the draft-sending operation
     * is tied to the current account.
     */
    private val sendDraftOperation: SendDraftOperation by createAccountScope().inject()

    private val networkHelper: NetworkMonitor by inject()
    private val appConfigRepository: AppConfigRepository by inject()
    private val debugToolsRepository: DebugToolsRepository by inject()

    /**
     * Returns one Single for the whole send: offline runs reschedule and return retry, while
     * online runs finish with success, failure or retry depending on the send result and the
     * fallback checks.
     */
    override fun createWork(): Single<Result> {
        // Missing input is thrown synchronously here, before any Rx stream is built, so no send is
        // attempted.
        val originalLocalId = inputData.getString("originalLocalId")
            ?: throw IllegalStateException("originalLocalId cannot be empty or null")

        val localMessageId =
            inputData.getString("composeId") ?: throw IllegalStateException("pendingComposeActionId cannot be empty or null")
        // Checking connectivity first avoids a send that would only fail; the message is queued
        // again behind the network gate instead.
        if (!networkHelper.isConnected()) {
            AppLogger.d("network is not available in send mail worker with $localMessageId id, wait network and repeat")

            // The stuck-test flag is read from a Flow through rxSingle, and only its first value
            // is used to pick the backoff policy of the new chain.
            return rxSingle {
                debugToolsRepository.outBoxStuckTestState.first()
            }.flatMap { stuckTest ->
                // cancel the queued works and enqueue them again behind the network constraint
                WorkManager.getInstance(context).cancelAllWorkByTag(localMessageId)
                // The cancelled work carries the localMessageId tag as well, so it goes away with
                // the rest; the new unique chain with REPLACE takes its place.
                enqueueSendMail(context, accountId, localMessageId, originalLocalId, stuckTest.isActive)
                Single.just(Result.retry())
            }
        }

        AppLogger.d("Creating ${SendMailWork::class.java.simpleName} for localMessageId of $localMessageId")

        // The load, send and cleanup steps run on the io scheduler because the DAO and API calls
        // are subscribed from here.
        return Observable.just(localMessageId).subscribeOn(Schedulers.io())
            .flatMapSingle { database.messageDetailsDao().getDetailInFolder(localMessageId, MailFolder.getFolderId(MailFolder.OUTBOX)) }
            .map {
                // The request is stored in the composeRequest field so that later steps, such as
                // the draft cleanup, the completion log and checkTransactionStatus, read the same
                // request. requireNotNull turns a missing row into an error.
                composeRequest = ComposeEntity.fromDetails(requireNotNull(it))
                composeRequest
            }
            .flatMapSingle {
                rxSingle {
                    debugToolsRepository.outBoxStuckTestState.first()
                }.flatMap { stuckTest ->
                    if (stuckTest.isActive) {
                        // While the outbox stuck test is active, the request is copied with its
                        // transactionId replaced before sending, and the field is updated so later
                        // transaction checks use the same value.
                        composeRequest = composeRequest.copy(transactionId = "")
                    }
                    mailApi.sendMessage(composeRequest)
                }
            }.flatMapCompletable { sendResult ->
                AppLogger.d("send mail result $sendResult")
                // Only MessageSent completes normally. InvalidToken maps to an error, and the
                // throwing branches are raised inside the mapper, so Rx delivers them downstream
                // as errors in the same way.
                when (sendResult) {
                    is MessageSentResult.MessageSent -> Completable.defer {
                        // The three cleanups run as one merged Completable. An error in the outbox
                        // delete or the badge update fails the whole merge, but the draft delete
                        // swallows its own errors.
                        Completable.merge(mutableListOf(
                            deleteOutboxItem(localMessageId, originalLocalId),
                            deleteDraftFromDbIfExists(composeRequest.originalRemoteId, composeRequest.originalRemoteFolderId),
                            FoldersBadgeUtil.updateFolderBadgeCount(database.folderDao())
                        ))
                    }

                    is MessageSentResult.InvalidToken -> Completable.error(InvalidTokenException())
                    is MessageSentResult.MessageSendFailure -> throw ErrorMessageNotDelivered()
                    MessageSentResult.MessageSentLoading -> throw ErrorMessageNotDelivered()
                    MessageSentResult.MessageSendIdle -> throw ErrorMessageNotSaved()
                }
            }.andThen(createClearStateCompletable())
            .doOnSubscribe { AppLogger.d("Executing send mail work for $localMessageId for accountId of $accountId") }
            .doOnError { handleError(it, localMessageId) }
            .onErrorResumeNext { throwable ->
                if (throwable is SmtpRequestRejectedException) {
                    // On an SMTP rejection, the LogState event is posted, the outbox entry is
                    // moved into drafts and the send-draft operation runs, in that order. If all
                    // three complete, the work ends as success.
                    createLogStateCompletable()
                        .andThen(moveOutboxMailIntoDraft(localMessageId))
                        .andThen(sendDraftOperation.getOperationExecutable(localMessageId))
                } else {
                    // Every other error passes on unchanged to onErrorReturn below.
                    Completable.error(throwable)
                }
            }
            .doOnComplete { AppLogger.d("Work successfully finished for $localMessageId and X-YM-Transaction-Id : ${composeRequest.transactionId}") }
            .toSingleDefault(Result.success())
            .onErrorReturn { throwable ->
                when (throwable) {
                    is EmptyResultSetException -> {
                        // A Room EmptyResultSetException comes from a query that returned no row,
                        // for example when the outbox details for this id are gone. Retrying
                        // cannot help, so the work fails.
                        AppLogger.d(throwable)
                        Result.failure()
                    }

                    is InvalidTokenException -> {
                        AppLogger.e(throwable, "Account is already logged-out, cancelling the task.")
                        Result.failure()
                    }

                    is SmtpRequestRejectedException -> {
                        // This branch is reached only if the rejection fallback above fails with
                        // another SmtpRequestRejectedException.
                        AppLogger.e(throwable, "Outlook many recipients, request rejected")
                        Result.failure()
                    }

                    is MessageFailedException -> checkTransactionId(
                        localMessageId,
                        originalLocalId
                    ).blockingGet()

                    else -> checkTransactionId(
                        localMessageId,
                        originalLocalId
                    ).blockingGet()
                }
            }
    }


    /**
     * SettableFuture comes from WorkManager's restricted impl package, hence the lint suppression.
     * The future is completed at once with the sending notification, which WorkManager can use
     * when this expedited work runs in the foreground.
     */
    @SuppressLint("RestrictedApi")
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> = SettableFuture
        .create<ForegroundInfo>().apply {
            set(createForegroundNotification())
        }

    /**
     * Only a message whose source folder is DRAFTS has a draft copy to remove: the mail row goes
     * first, then its details. Errors are logged and turned into completion, so a failed cleanup
     * never fails a send that already succeeded.
     */
    private fun deleteDraftFromDbIfExists(originalRemoteId: String, originalFolderId: String): Completable {
        AppLogger.d("trying to delete existing draft after sending it")
        return if (originalFolderId == MailFolder.getFolderId(MailFolder.DRAFTS)) {
            database.mailDao()
                .deleteMail(originalRemoteId, originalFolderId)
                .andThen(database.messageDetailsDao().deleteDetail(originalRemoteId, originalFolderId))
                .onErrorResumeNext { throwable ->
                    Completable.fromAction { AppLogger.e(throwable, "deleteDraftFromDBIfExists error, ignoring") }
                }
                .doOnComplete { AppLogger.d("deleteDraftFromDBIfExists: SUCCESS") }
        } else {
            Completable.complete()
        }
    }

    /**
     * Removes both the outbox copy and the original local entry in one DAO call, so neither is
     * left behind after a successful send.
     */
    private fun deleteOutboxItem(localMessageId: String, originalLocalId: String): Completable =
        database.mailDao()
            .deleteMailsByLocalIds(mutableListOf(localMessageId, originalLocalId))
            .doOnError { AppLogger.e(it, "Delete outbox item error") }
            .doOnSubscribe { AppLogger.d("Deleting $localMessageId outbox item") }

    /**
     * Turns the outbox entry back into a draft. The mail row and then its details are each deleted
     * under the outbox folder id and reinserted under the drafts folder id. A missing mail row or
     * details row fails the Completable through requireNotNull.
     */
    private fun moveOutboxMailIntoDraft(localMessageId: String): Completable {
        val draftFolderId = MailFolder.getFolderId(MailFolder.DRAFTS)
        val outboxFolderId = MailFolder.getFolderId(MailFolder.OUTBOX)
        return database.mailDao().getMailByLocalId(localMessageId)
            .flatMapCompletable { mailItem: MailEntity? ->
                val updatedMailItem = requireNotNull(mailItem).copy(
                    drafts = 1,
                    folderId = draftFolderId,
                    localDestinationFolderId = draftFolderId
                )
                // The old row is looked up by the remoteId and the outbox folder id of the row
                // that was read, not by the local id.
                database.mailDao().deleteMail(mailItem.remoteId, outboxFolderId)
                    .andThen(database.mailDao().insertMail(updatedMailItem))
            }
            .andThen(database.messageDetailsDao().getDetailInFolder(localMessageId, outboxFolderId))
            .flatMapCompletable { details: EntityMessageDetails? ->
                val updatedDetails = requireNotNull(details).copy(folderId = draftFolderId, sendDraft = true)
                // sendDraft = true is set on the moved details, and the old row is deleted by the
                // same id under the outbox folder id.
                database.messageDetailsDao().deleteDetail(updatedDetails.id, outboxFolderId)
                    .andThen(database.messageDetailsDao().insertDetail(updatedDetails))
            }
            .doOnComplete { AppLogger.d("Moved outbox item with localId $localMessageId into draft folder") }
            .doOnError { AppLogger.e(it, "Move outbox item with localId $localMessageId into draft error: $it") }
    }

    /**
     * defer delays checkTransactionStatus until subscription. Any error it emits becomes retry, so
     * this Single never fails.
     */
    private fun checkTransactionId(localMessageId: String, originalLocalId: String) =
        Single.defer {
            checkTransactionStatus(localMessageId, originalLocalId)
        }.onErrorResumeNext { _ ->
            Single.just(Result.retry())
        }


    /**
     * Uses blocking calls because it is invoked from onErrorReturn through blockingGet. It queries
     * the server with the request's transactionId to find out whether a failed send reached the
     * server anyway.
     */
    private fun checkTransactionStatus(localMessageId: String,
                                       originalLocalId: String
    ): Single<Result> =
        try {
            // The transactionId used here is the one in composeRequest, so it includes the change
            // made while the stuck test is active.
            when (mailApi.checkTransactionId(composeRequest.transactionId).blockingGet()) {
                is CheckTransactionIdResult.Expired -> {
                    AppLogger.i("CheckTransactionId, TransactionId exist, X-YM-Transaction-Id : ${composeRequest.transactionId}")
                    // An Expired result is logged as the transaction existing, so the message is
                    // treated as sent. The outbox entry is deleted and any delete error is ignored
                    // before success is returned.
                    deleteOutboxItem(localMessageId, originalLocalId).onErrorComplete().blockingAwait()
                    Single.just(Result.success())
                }

                else -> {
                    AppLogger.i("CheckTransactionId, TransactionId not found, X-YM-Transaction-Id : ${composeRequest.transactionId}, Retrying send")
                    // The current runAttemptCount is written to the mail row before deciding
                    // between retry and failure.
                    database.mailDao().updateMailState(localMessageId, runAttemptCount)
                    if (runAttemptCount < appConfigRepository.recommendedVersionCode) {
                        // TransactionId not found yet, retrying it
                        Single.just(Result.retry())
                    } else {
                        // Retry limit finished, failing it
                        Single.just(Result.failure())
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Any exception from the API call or the DAO lands here and yields retry, not failure.
            AppLogger.i("CheckTransactionId, An error occurred while checking the X-YM-Transaction-Id : ${composeRequest.transactionId}  and error : $throwable")
            Single.just(Result.retry())
        }

    private fun ensureNotificationChannel() {
        // Notification channels exist only from Android O, so older versions skip creation and
        // build the notification without a channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only when no channel with this id exists, so repeated sends reuse
        // it.
        if (notificationManager.getNotificationChannel("Sending Mail") == null) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "Sending Mail",
                    context.getString(R.string.myaccount_about_smtp),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
    }

    private fun createForegroundNotification(): ForegroundInfo {
        val title = context.getString(R.string.sending)

        ensureNotificationChannel()
        // The channel id must match the one in ensureNotificationChannel, which is called just
        // before so the channel exists on O and later.
        val notification: Notification = NotificationCompat.Builder(context, "Sending Mail")
            .setContentTitle(title)
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setLargeIcon(
                BitmapUtils.getRoundedBmp(context, R.drawable.logo, ContextCompat.getColor(context, R.color.white))
            )
            .setOngoing(true)
            .build()

        return ForegroundInfo(42, notification)
    }

    private fun createClearStateCompletable(): Completable =
        Completable.fromAction {
            // fromAction delays the post until subscription, so the event fires only when the
            // chain actually reaches this step.
            EventBus.post(MailEvent.ClearState)
        }

    private fun createLogStateCompletable(): Completable =
        Completable.fromAction {
            EventBus.post(MailEvent.LogState)
        }

    /**
     * Does no work of its own and always succeeds. Its only job is to hold the CONNECTED network
     * constraint, so SendMailWork, chained after it, starts once a connection is available.
     */
    class EmptyWorker(context: Context, workerParams: WorkerParameters) : RxWorker(context, workerParams) {
        override fun createWork(): Single<Result> {
            AppLogger.d("internet is available and empty send mail worker is started")
            return Single.just(Result.success())
        }
    }

    companion object {
        /**
         * Backoff starts at 15 seconds for both requests. LINEAR, used while the stuck test is
         * active, gives delays of 15, 30 and 45 seconds, while EXPONENTIAL gives 15, 30 and 60
         * seconds. Both requests are tagged with localMessageId so cancelAllWorkByTag can stop the
         * whole chain.
         */
        fun enqueueSendMail(context: Context, accountId: String, localMessageId: String, originalLocalId: String, isLinearWorkerSend: Boolean) {
            AppLogger.d("Scheduling send mail work for localMessageId of $localMessageId")
            // If the app is out of expedited quota, the send runs as ordinary work instead of
            // being rejected.
            val sendWorkRequest: OneTimeWorkRequest =
                OneTimeWorkRequest.Builder(SendMailWork::class.java).addTag(localMessageId)
                    .setBackoffCriteria(
                        if (isLinearWorkerSend) BackoffPolicy.LINEAR else BackoffPolicy.EXPONENTIAL, 15, TimeUnit.SECONDS
                    )
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .setInputData(
                        Data.Builder().putString("composeId", localMessageId)
                            .putString("accountId", accountId)
                            .putString("originalLocalId", originalLocalId).build()
                    )
                    .build()

            // The network constraint sits only on this gate request, not on the send request, so
            // the send work can still start and run its own connectivity check.
            val emptyWorkerRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(EmptyWorker::class.java)
                .addTag(localMessageId)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(
                    if (isLinearWorkerSend) BackoffPolicy.LINEAR else BackoffPolicy.EXPONENTIAL, 15, TimeUnit.SECONDS
                )
                .build()

            // The empty worker waits for a network connection before the send work runs
            WorkManager.getInstance(context).beginUniqueWork(localMessageId, ExistingWorkPolicy.REPLACE, emptyWorkerRequest).then(sendWorkRequest).enqueue()
        }
    }

}
