/*
 * Downloads the details of a single message as background work. enqueueDownload writes the push id
 * and message id into the work input under fixed keys, and createWork reads those same keys back.
 * createWork then maps the push id to an account and runs DownloadMessageDetailsOperation against
 * the message, detail and calendar DAOs. The key strings in the two methods must stay identical,
 * or every run fails at the input check.
 */
package com.sysabex.yaaniemail.mails.details

import io.reactivex.Single

import app.network.api.MailApi

import logging.AppLogger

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
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.mails.details.operations.DownloadMessageDetailsOperation
import com.sysabex.yaaniemail.utils.exception.ErrorLogException

import sync.SyncStateUpdater

/**
 * Worker for downloading message details (e.g., from push notifications).
 */
class MessageDetailsDownloadWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val accountManager: AccountManager,
    private val mailApi: MailApi,
    private val database: YaaniMailDb,
) : RxWorker(context, workerParams) {
    /**
     * Returns Result.failure at once when the input or the account lookup is missing, so
     * WorkManager does not retry. Otherwise the download result maps to success when it completes,
     * and a download error ends the Single with that error.
     */
    override fun createWork(): Single<Result> {
        val messageId: String? = inputData.getString("messageDownloadServiceMessageId")
        val pushId: String? = inputData.getString("messageDownloadServiceAccountId")

        // A null push id fails here, but an empty one passes. A null or empty message id fails.
        if (pushId == null || messageId.isNullOrEmpty()) {
            AppLogger.error(ErrorLogException("pushId null or messageId is not exist, failing the work."))
            return Single.just(Result.failure())
        }

        // A push id that maps to no account, or to a blank id, ends the work as failure before any
        // network call.
        val accountId = accountManager.findAccountIdByPushId(pushId)

        if (accountId.isNullOrBlank()) {
            AppLogger.error(
                ErrorLogException(
                    "messageId is $messageId, pushId is $pushId and accountId is $accountId, cannot run the service.",
                ),
            )
            return Single.just(Result.failure())
        }

        AppLogger.debug("PushDetailDownloadService started. message id is $messageId")

        val mailApi = this@MessageDetailsDownloadWorker.mailApi
        val messageTable = database.messageDao()
        val senderTable = database.messageDetailDao()
        val calendarTable = database.calendarDao()

        // treatErrorsAsEmpty is left null, and the message downloaded is the one named in the
        // input. The result goes through d with an updater built from the sync-state DAO before
        // success is emitted.
        return DownloadMessageDetailsOperation(
            api = mailApi,
            messageTable = messageTable,
            senderTable = senderTable,
            calendarTable = calendarTable,
            messageIdToDownload = messageId,
            treatErrorsAsEmpty = null,
        ).download()
            .d(SyncStateUpdater.update(database.syncStateDao()))
            .toSingleDefault(Result.success())
    }

    companion object {
        fun enqueueDownload(
            context: Context,
            pushId: String,
            messageId: String,
            accountId: String,
        ) {
            // The name joins the push id and the message id. For example, push p1 and message m9
            // give downloadSingleMessage+p1+m9, so each message under a push id has at most one
            // queued job. REPLACE cancels a pending or running job of the same name and starts the
            // new one.
            val workName = "downloadSingleMessage+$pushId+$messageId"
            AppLogger.debug("Scheduling message detail download work with name of: $workName")

            // The same name is also added as a tag, so the job can be queried or cancelled by tag
            // through WorkManager. The job runs only while a network connection is available.
            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    workName,
                    ExistingWorkPolicy.REPLACE,
                    OneTimeWorkRequest
                        .Builder(MessageDetailsDownloadWorker::class.java)
                        .addTag(workName)
                        .setConstraints(
                            Constraints
                                .Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build(),
                        ).setInputData(
                            Data
                                .Builder()
                                .putString("messageDownloadServiceAccountId", pushId)
                                .putString("messageDownloadServiceMessageId", messageId)
                                .putString("accountId", accountId)
                                .build(),
                        ).build(),
                )
        }
    }
}
