/*
 * Runs the item download and the detail download one after the other as a single Completable for
 * one message. Both steps share the same messageId and folderId, and folderId may be null.
 */
package com.sysabex.yaaniemail.repository.messages.operations

import app.network.api.MailApi
import app.data.dao.CalendarItemDao
import app.data.dao.MailDao
import app.data.dao.MessageDetailsDao
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import logging.AppLogger

/**
 * Loads a message's list item and then its details as a single [Completable], logging start,
 * completion and failure.
 */
class FullMessageDownloadOperation(
    private val mailApi: MailApi,
    private val mailListDao: MailDao,
    private val messageDetailsDao: MessageDetailsDao,
    private val calendarDetailsDao: CalendarItemDao,
    private val messageId: String,
    private val folderId: String?,
) {

    /**
     * andThen starts the detail step only after the item step completes, so a failed item load
     * skips the details entirely. The logging hooks sit after andThen and therefore report on the
     * whole chain. subscribeOn places the item step's subscription on the io scheduler.
     */
    fun download(): Completable {
        return mailItemOperation.getMailItemCompletable()
            .subscribeOn(Schedulers.io())
            .andThen(mailDetailOperation.getmMailDetailCompletable())
            .doOnSubscribe { AppLogger.d("FullMessageDownloadOperation: Started for $messageId") }
            .doOnComplete { AppLogger.d("FullMessageDownloadOperation: Finished for $messageId") }
            .doOnError { AppLogger.e(it, "FullMessageDownload operation: Failed for $messageId!") }
    }

    /**
     * Both operations are lazy, so they are created on the first download() call and reused by
     * later calls on this instance.
     */
    private val mailDetailOperation: GetMailDetailOperation by lazy {
        GetMailDetailOperation(
            mailApi = mailApi,
            messageDetailsDao = messageDetailsDao,
            calendarInviteDao = calendarDetailsDao,
            messageId = messageId,
            folderId = folderId
        )
    }
    private val mailItemOperation: GetMailItemOperation by lazy {
        GetMailItemOperation(
            mailListDao = mailListDao,
            messageId = messageId,
            folderId = folderId,
            mailApi = mailApi
        )
    }
}
