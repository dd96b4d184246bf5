package com.sysabex.yaaniemail.ui.email.composer.work

import android.content.Context
import androidx.room.EmptyResultSetException
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountName
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.requests.ComposeEntity
import com.sysabex.yaaniemail.repository.maillist.operations.cached.DownloadMessageDetailsOperation
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import mail.compose.ComposeMapper
import org.koin.core.component.inject
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Worker that uploads a locally composed draft, records the returned remote id, then clears the
 * local compose data. The draft is the one SaveComposeOperation stored: its message details in
 * the drafts folder under the compose (local) id.
 */
class SaveDraftWork(context: Context, workerParams: WorkerParameters)
    : BaseComposeMailWork(context, workerParams) {

    private val accountManager: AccountManager by inject()
    private val draftsFolderId = MailFolder.getFolderId(MailFolder.DRAFTS)

    companion object {
        private const val INPUT_COMPOSE_ID = "composeId"
        private const val INPUT_ACCOUNT_ID = "accountId"

        /**
         * The compose id is used as both the tag and the unique work name, so a new save for the
         * same draft replaces any pending one.
         */
        fun schedule(context: Context, accountId: String, pendingComposeAction: EntityMessageDetails) {
            val composeId = pendingComposeAction.id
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

    override fun createWork(): Single<Result> {
        // Without a compose id there is nothing to load, so this throws before any stream is
        // built.
        val composeId = inputData.getString(INPUT_COMPOSE_ID)
                ?: throw IllegalStateException("pendingComposeActionId cannot be empty or null")

        Timber.d("Creating ${SaveDraftWork::class.java.simpleName} for localMessageId of $composeId")

        val trackEvent = Completable
                .fromAction(SaveDraftEventAction)

        // The server returns the message id as a string, which becomes the row's remote id.
        val createRemoteIdToLocalDatabase = { remoteMessageId: String ->
            val newRemoteId = remoteMessageId
            database.mailDao().getMailByLocalId(composeId)
                    .flatMapCompletable { mailItem ->
                        val currentRemoteId = requireNotNull(mailItem).remoteId
                        // Only writes when the id changed, so a repeated save with the same remote
                        // id does no database update.
                        if (currentRemoteId != newRemoteId) {
                            Timber.d("Existing remoteId is $currentRemoteId, converting it to $newRemoteId")
                            database.mailDao().linkRemoteId(mailItem.localId, newRemoteId)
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
        val createMailListItem: (EntityMessageDetails) -> Completable = { pendingComposeAction ->
            Single.fromCallable {
                ComposeMapper.toMailEntity(
                        ComposeEntity.fromDetails(pendingComposeAction),
                        accountId,
                        accountManager.accountName(accountId),
                        createAccountScope().get<DateTimeProvider>().now())
            }
                    .flatMapCompletable { mailItem -> database.mailDao().insertMail(mailItem) }
                    .doOnError(ListItemErrorLogger)
        }

        val runRemoteOperation: (String) -> Completable = { remoteMessageId ->
            DownloadMessageDetailsOperation(
                    mailApi,
                    database.messageDetailsDao(),
                    database.mailDao(),
                    database.calendarItemDao(),
                    listOf(remoteMessageId),
                    draftsFolderId)
                    .asCompletable()
        }

        // MailApi.saveDraft gives the new remote id of a successful save and fails otherwise (a 401
        // as InvalidTokenException, which the mapper turns into a failure instead of a retry).
        val uploadDraft = { _: EntityMessageDetails ->
            mailApi.saveDraft(composeRequest)
        }

        // If no pending compose action is found, the stream completes empty and the work reports
        // success without uploading.
        return Observable
                .just(composeId)
                .subscribeOn(Schedulers.io())
                .flatMapMaybe {
                    database.messageDetailsDao().getDetailInFolder(it, draftsFolderId).toMaybe()
                            .onErrorComplete { error -> error is EmptyResultSetException }
                }
                .flatMapSingle {
                    // Stored on the worker; the upload sends this request.
                    composeRequest = ComposeEntity.fromDetails(it)
                    createMailListItem(it).toSingleDefault(it)
                }
                .flatMapSingle { uploadDraft(it) }
                .flatMapCompletable { messageId ->
                        // Deferred so these completables are only built once the save succeeded.
                        Completable.defer {
                            // merge subscribes to all of these together, so no step waits for
                            // another; the first error fails the whole work and starts a retry.
                            // The draft's details under the local id are all the local compose data
                            // this generation keeps (no separate compose files or attachment copies).
                            Completable.merge(listOf(
                                    createRemoteIdToLocalDatabase(messageId),
                                    runRemoteOperation(messageId),
                                    database.messageDetailsDao().deleteDetail(composeId, draftsFolderId)
                            ))
                        }
                }
                .andThen(trackEvent)
                .doOnError { handleError(it, composeId) }
                .doOnComplete { Timber.d("Work successfully finished for $composeId") }
                .toSingleDefault(Result.success())
                .onErrorReturn(ErrorToResultMapper)
                .onErrorReturnItem(Result.retry())
    }

}
