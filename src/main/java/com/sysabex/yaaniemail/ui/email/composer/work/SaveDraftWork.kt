package com.sysabex.yaaniemail.ui.email.composer.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.sysabex.yaaniemail.common.IdConverter
import com.sysabex.yaaniemail.db.entities.EntityPendingComposeAction
import com.sysabex.yaaniemail.db.entities.MailItem
import com.sysabex.yaaniemail.helper.compose.ComposeWorkHelper
import com.sysabex.yaaniemail.repository.maillist.operations.sync.MailItemSyncOperation
import com.sysabex.yaaniemail.services.account.errors.LoggedOutException
import com.sysabex.yaaniemail.services.network.response.MailItemCreateResponse
import com.sysabex.yaaniemail.utilities.account.AccountUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Worker that uploads a locally composed draft, records the returned remote id, then clears the
 * local compose data.
 */
class SaveDraftWork(context: Context, workerParams: WorkerParameters)
    : BaseMailWork(context, workerParams) {

    companion object {
        private const val INPUT_COMPOSE_ID = "composeId"
        private const val INPUT_ACCOUNT_ID = "accountId"

        /**
         * The compose id is used as both the tag and the unique work name, so a new save for the
         * same draft replaces any pending one.
         */
        fun schedule(context: Context, accountId: String, pendingComposeAction: EntityPendingComposeAction) {
            val composeId = pendingComposeAction.localMessageId
            Timber.d("Scheduling save draft work for localMessageId of $composeId")

            val work = OneTimeWorkRequest.Builder(SaveDraftWork::class.java)
                    .addTag(composeId)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setInputData(Data.Builder()
                            .putString(INPUT_COMPOSE_ID, composeId)
                            .putString(INPUT_ACCOUNT_ID, accountId)
                            .build())
                    .build()
            // REPLACE cancels an earlier queued or running save for this draft, so only the latest
            // contents are uploaded.
            WorkManager.getInstance(context).enqueueUniqueWork(composeId, ExistingWorkPolicy.REPLACE, work)
        }
    }

    override fun c(): Single<Result> {
        // Without a compose id there is nothing to load, so this throws before any stream is
        // built.
        val composeId = inputData.getString(INPUT_COMPOSE_ID)
                ?: throw IllegalStateException("pendingComposeActionId cannot be empty or null")

        Timber.d("Creating ${SaveDraftWork::class.java.simpleName} for localMessageId of $composeId")

        val trackEvent = Completable
                .fromAction(SaveDraftEventAction)

        // The server returns the message id as a string; toInt throws NumberFormatException on a
        // non-numeric value, which ends up as a retry.
        val createRemoteIdToLocalDatabase = { remoteMessageId: String ->
            val newRemoteId = remoteMessageId.toInt()
            database.mailDao.findByLocalId(composeId)
                    .flatMapCompletable { mailItem ->
                        val currentRemoteId = mailItem.remoteId
                        // Only writes when the id changed, so a repeated save with the same remote
                        // id does no database update.
                        if (currentRemoteId != newRemoteId) {
                            Timber.d("Existing remoteId is $currentRemoteId, converting it to $newRemoteId")
                            database.mailDao.updateRemoteId(mailItem.localId, newRemoteId)
                        } else {
                            // Converting same remoteId into same value is not necessary
                            Completable.fromAction(NoOpRemoteIdAction)
                        }
                    }
                    .doOnSubscribe { Timber.d("Setting $composeId to new remoteId of $newRemoteId") }
                    .doOnComplete(RemoteIdSuccessLogger)
                    .doOnError(RemoteIdErrorLogger)
        }

        // Inserts a draft row into the mail list before upload, so the draft shows up locally even
        // if the upload then fails.
        val createMailListItem: (EntityPendingComposeAction) -> Completable = { pendingComposeAction ->
            ComposeWorkHelper.loadRemoteId(database, pendingComposeAction)
                    .flatMapCompletable { remoteId ->
                        val mailItem = MailItem.createDraft(
                                applicationContext,
                                pendingComposeAction,
                                remoteId,
                                accountId)
                        database.mailDao.insert(mailItem)
                    }
                    .doOnError(ListItemErrorLogger)
        }

        val runRemoteOperation: (String) -> Completable = { remoteMessageId ->
            MailItemSyncOperation(
                    restClient,
                    database.folderDao,
                    database.pendingComposeActionDao,
                    IdConverter.toIdType(remoteMessageId.toInt()))
                    .execute()
        }

        val uploadDraft = { pendingComposeAction: EntityPendingComposeAction ->
            restClient.createMailItem(ComposeWorkHelper.loadComposeRequest(applicationContext, pendingComposeAction.draftId))
        }

        // If no pending compose action is found, the stream completes empty and the work reports
        // success without uploading.
        return Observable
                .just(composeId)
                .subscribeOn(Schedulers.io())
                .flatMapMaybe { ComposeWorkHelper.loadPendingComposeAction(database, it) }
                .flatMapSingle {
                    // Stored on the worker so shared error handling in the base class can reach
                    // the current action and request.
                    pendingComposeAction = it
                    composeRequest = ComposeWorkHelper.loadComposeRequest(applicationContext, it.draftId)
                    createMailListItem(it).toSingleDefault(it)
                }
                .flatMapSingle { uploadDraft(it) }
                .flatMapCompletable { response ->
                    if (response.isSuccessful) {
                        val messageId = (response.body() as MailItemCreateResponse).messageId
                        // Deferred so these completables are only built once the response is known
                        // to be successful.
                        Completable.defer {
                            // merge subscribes to all of these together, so no step waits for
                            // another; the first error fails the whole work and starts a retry.
                            Completable.merge(listOf(
                                    createRemoteIdToLocalDatabase(messageId),
                                    runRemoteOperation(messageId),
                                    ComposeWorkHelper.deleteLocalAttachments(applicationContext, database, composeId),
                                    ComposeWorkHelper.deletePendingComposeAction(database, composeId),
                                    ComposeWorkHelper.deleteDraftMailItem(database, composeId),
                                    ComposeWorkHelper.deleteComposeFiles(applicationContext, database, composeId),
                                    AccountUtils.clearStoredData(database.accountDao)
                            ))
                        }
                    } else {
                        // A 401 is reported as LoggedOutException so the mapper fails the work
                        // instead of retrying it.
                        if (response.code() == 401) {
                            Completable.error(LoggedOutException())
                        } else {
                            Completable.error(Throwable("Save draft failed with error code of ${response.code()}"))
                        }
                    }
                }
                .andThen(trackEvent)
                .doOnError { logError(it, composeId) }
                .doOnComplete { Timber.d("Work successfully finished for $composeId") }
                .toSingleDefault(Result.success())
                .onErrorReturn(ErrorToResultMapper)
                .onErrorReturnItem(Result.retry())
    }

}
