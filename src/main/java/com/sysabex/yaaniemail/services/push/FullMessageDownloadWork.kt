/*
 * Downloads the full content of one message in the background after a push, then refreshes the
 * folder badge counts. enqueueDownload schedules unique one-time work that needs a network
 * connection and carries the push id and the message id. createWork later maps the push id to an
 * account, takes that account's mail API and database from its Koin scope, and chains the download
 * with the badge update. Missing ids or an unknown account end the work as failure rather than
 * retry.
 */
package com.sysabex.yaaniemail.services.push

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.messages.operations.FullMessageDownloadOperation
import com.sysabex.yaaniemail.utilities.badge.FoldersBadgeUtil
import app.network.api.MailApi
import org.koin.core.qualifier.named
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

class FullMessageDownloadWork(context: Context, workerParams: WorkerParameters) :
    KoinComponent,
    RxWorker(context, workerParams) {
    override fun createWork(): Single<Result> {
        val messageId = inputData.getString(MESSAGE_ID)
        val pushId = inputData.getString(ACCOUNT_ID)

        // Either id missing, or an empty messageId, ends the work as a failure, so WorkManager
        // does not run it again.
        if (pushId == null || messageId.isNullOrEmpty()) {
            Timber.w("pushId null or messageId is not exist, failing the work.")
            return Single.just(Result.failure())
        }

        val accountManager = get<AccountManager>()
        val accountId = accountManager.getAccountIdByPushId(pushId)

        if (accountId.isNullOrBlank()) {
            Timber.w("messageId is $messageId, pushId is $pushId and accountId is $accountId, cannot run the service.")
            return Single.just(Result.failure())
        }

        // The Koin scope id is the account id, so the scope must already have been created for
        // this account.
        val accountScope = getKoin().getScope(accountId)
        val accountType = accountManager.accountType(accountId)

        // The MailApi binding is chosen by a qualifier named after the account type, so each
        // account type can supply its own client.
        val mailPortKtorClient: MailApi = accountScope.get(qualifier = named(accountType))

        val db = getKoin().getScope(accountId).get<YaaniMailDb>()
        Timber.d("PushDetailDownloadService started. message id is $messageId")

        // The badge update starts only after the download completes, and success is reported only
        // after both finish. An error in either one fails the Single and so the work.
        return FullMessageDownloadOperation(
            mailPortKtorClient,
            db.mailDao(),
            db.messageDetailsDao(),
            db.calendarItemDao(),
            messageId,
            null,
        ).download().andThen(FoldersBadgeUtil.updateFolderBadgeCount(db.folderDao())).toSingleDefault(Result.success())
    }

    companion object {
        /**
         * The ACCOUNT_ID entry carries the push id, not the account id; createWork maps it to an
         * account id.
         */
        private const val ACCOUNT_ID = "messageDownloadServiceAccountId"
        private const val MESSAGE_ID = "messageDownloadServiceMessageId"

        fun enqueueDownload(context: Context, pushId: String, messageId: String) {
            // The name joins push id and message id, as in "downloadSingleMessage+p1+m9". A repeat
            // push for the same message replaces pending work, while other messages queue
            // separately.
            val workName = "downloadSingleMessage+$pushId+$messageId"
            Timber.d("Scheduling message detail download work with name of: $workName")

            WorkManager.getInstance(context).enqueueUniqueWork(
                workName,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(FullMessageDownloadWork::class.java)
                    .addTag(workName)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build(),
                    )
                    .setInputData(
                        Data.Builder()
                            .putString(ACCOUNT_ID, pushId)
                            .putString(MESSAGE_ID, messageId)
                            .build(),
                    )
                    .build(),
            )
        }
    }
}
