/*
 * Gives the mail-detail screens one entry point over the network API, the local database and the
 * attachment downloader. Detail and remote-fetch requests build a new operation object on each
 * call and return its Rx result. Flag, delete and observe calls go straight to the DAOs.
 * Attachment fetching checks connectivity first and returns errors as result values instead of
 * failing the stream.
 */
package com.sysabex.yaaniemail.mails.details

import io.reactivex.Flowable
import io.reactivex.Single

import entities.CalendarDetails
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails as LocalMessage
import com.sysabex.yaaniemail.db.entities.MailItem

import api.DownloadAttachmentApi
import app.network.api.MailApi

import app.result.AttachmentDownloadState as AttachmentFetchResult

import logging.AppLogger

import downloads.AttachmentDownloadItem

import io.reactivex.schedulers.Schedulers

import com.sysabex.yaaniemail.data.models.AttachmentModel
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.mails.details.operations.FetchMailItemOperation
import com.sysabex.yaaniemail.mails.details.operations.GetMailDetailOperation
import com.sysabex.yaaniemail.repository.maillist.repository.DownloadInlineImageRepository
import com.sysabex.yaaniemail.utils.NetworkHelper

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.await

/**
 * Repository for mail detail and attachment downloads.
 * Delegates to GetMailDetailOperation and FetchMailItemOperation, keeps attachment download calls here.
 */
class MailDetailRepository
    @Inject
    constructor(
        private val mailApi: MailApi,
        private val downloadAttachmentApi: DownloadAttachmentApi,
        private val database: YaaniMailDb,
        private val downloadInlineImageRepository: DownloadInlineImageRepository,
        private val networkHelper: NetworkHelper,
    ) {
        fun getMailDetail(
            remoteId: String,
            folderId: String,
        ): Single<LocalMessage> = fetchMailDetail(remoteId, folderId)

        fun observeMailDetails(
            messageId: String,
            folderId: String,
        ): Flowable<MailItem?> = database.messageDao().observeMail(messageId, folderId)

        // Logs the remote id, then builds a new GetMailDetailOperation for this one request from
        // the API, the inline-image repository and the detail and calendar DAOs; the public
        // getMailDetail is only an alias for this method.
        private fun fetchMailDetail(
            remoteId: String,
            folderId: String,
        ): Single<LocalMessage> {
            AppLogger.debug("Getting message details: remoteId = $remoteId")
            return GetMailDetailOperation(
                mailApi,
                downloadInlineImageRepository,
                database.messageDetailDao(),
                database.calendarDao(),
                remoteId,
                folderId,
            ).getMailDetail()
        }

        // Reads the stored mail on the IO scheduler and emits its flag. Any error from the lookup
        // becomes false, so a caller cannot tell an unflagged mail from a failed read.
        fun checkMailFlag(
            messageId: String,
            folderId: String,
        ): Single<Boolean> =
            database
                .messageDao()
                .getMail(messageId, folderId)
                .subscribeOn(Schedulers.io())
                .flatMap { mail: MailItem -> Single.just(mail.flag) }
                .onErrorReturnItem(false)

        suspend fun checkMailFlagSuspend(id: String): Boolean = database.messageDetailDao().checkFlag(id)

        suspend fun setMailFlagSuspend(id: String, flag: Boolean) = database.messageDetailDao().setFlag(id, flag)

        // Delegates to a new FetchMailItemOperation built with the message DAO, so the remote item
        // comes back as a MailItem Single.
        fun fetchMailFromRemote(
            remoteId: String,
            folderId: String,
        ): Single<MailItem> =
            FetchMailItemOperation(
                database.messageDao(),
                remoteId,
                folderId,
                mailApi,
            ).execute()

        /**
         * Delegates observing calendar items by calendar id and message id.
         */
        fun observeCalendarItems(
            calendarId: Int,
            messageId: Int,
        ): Flow<CalendarDetails> = database.calendarDao().observeCalendar(calendarId, messageId)

        fun downloadAttachment(
            folderId: String,
            messageId: String,
            attachmentDownloadItem: AttachmentDownloadItem,
        ) {
            downloadAttachmentApi.download(
                folderId,
                messageId,
                attachmentDownloadItem,
            )
        }

        // Errors come back as values rather than stream errors. With no network it returns
        // NoNetwork without touching the API. An error from the API becomes Failure carrying the
        // throwable's message, or an empty string when that message is null.
        fun fetchAttachment(attachment: AttachmentModel): Single<AttachmentFetchResult> {
            if (!networkHelper.isNetworkAvailable()) {
                return Single.just(AttachmentFetchResult.NoNetwork)
            }

            return mailApi.fetchAttachment(attachment).onErrorReturn { throwable ->
                AttachmentFetchResult.Failure(throwable.message ?: "")
            }
        }

        suspend fun deleteMail(id: String) {
            database.messageDetailDao().delete(id)
        }

        // Reloads the detail through the same path as getMailDetail and suspends until the Single
        // finishes, keeping only its attachment list; if the Single fails, await throws that
        // error.
        suspend fun getUpdatedMailAttachments(
            messageDetailId: String,
            folderId: String,
        ): List<AttachmentModel> =
            getMailDetail(messageDetailId, folderId)
                .map { message: LocalMessage -> message.attachments }
                .await()
    }
