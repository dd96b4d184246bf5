/*
 * Resolves one message's detail by remote id. It reads the local database first and falls back to
 * the mail API, which maps the response, stores the message and any calendar invite, and then
 * downloads inline images. getMailDetail builds the whole Rx chain, while fetchFromNetwork,
 * toMessageDetail and the save helpers run only on the fallback path. Each instance is bound to
 * the remoteId and folderId given at construction, and nothing runs until the returned Single is
 * subscribed.
 */
package com.sysabex.yaaniemail.mails.details.operations

import O5.CalendarDetails
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails as LocalMessage
import R6.MessageDetail
import T5.MailMapper
import T6.MailApi
import logging.AppLogger
import com.sysabex.yaaniemail.data.responses.SingleMessageDetailRestResponse
import com.sysabex.yaaniemail.database.CalendarInviteDao
import com.sysabex.yaaniemail.database.MessageDetailsDao
import com.sysabex.yaaniemail.repository.maillist.repository.DownloadInlineImageRepository
import com.sysabex.yaaniemail.utils.extensions.className
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

/**
 * When downloadInlineImageRepository is null, the inline image step does nothing.
 */
class GetMailDetailOperation(
    private val mailApi: MailApi,
    private val downloadInlineImageRepository: DownloadInlineImageRepository? = null,
    private val messageDetailsDao: MessageDetailsDao,
    private val calendarInviteDao: CalendarInviteDao,
    private val remoteId: String,
    private val folderId: String?,
) {

    /**
     * Loads the mail detail and discards the result
     */
    fun ignoreResult(): Completable {
        return getMailDetail().ignoreElement()
    }

    /**
     * Return mailDetail from db if exist, otherwise get it from api
     */
    fun getMailDetail(): Single<LocalMessage> {
        // A null folderId looks the message up by remote id alone; otherwise the lookup is
        // narrowed to that folder, and the same folderId is later passed to the API and the
        // mapper.
        return (if (folderId == null) {
            messageDetailsDao.findByRemoteId(remoteId)
        } else {
            messageDetailsDao.findByRemoteIdAndFolder(remoteId, folderId)
        }).subscribeOn(Schedulers.io())
            .doOnSuccess {
                // This hook sits before the fallback, so it fires only on database hits.
                AppLogger.logger.debug("messageDetail of $remoteId is exist!")
            }
            .onErrorResumeNext { throwable ->
                AppLogger.logger.debug("Unable to find message detail of $remoteId on DB")
                AppLogger.logger.debug("Getting from rest request...")
                // Any database error, not only a missing row, switches to the network, and the
                // caught throwable is dropped.
                fetchFromNetwork()
                    .map { messageDetail ->
                        saveMessageDetail(messageDetail)
                        // The message is emitted only after the save completes; an exception from
                        // the message insert fails the Single and reaches the doOnError below.
                        messageDetail.message
                    }
            }
            .doOnError { e ->
                logDownloadError(e)
            }
            .doOnSuccess { message ->
                logDownloadSuccess(message)
            }
            .doOnSubscribe {
                AppLogger.logger.debug("Performing ${className(this)} for messageId of $remoteId")
            }
    }


    private fun fetchFromNetwork(): Single<MessageDetail> {
        return mailApi.getMessageDetails(listOf(remoteId), folderId)
            .flatMap { messageDtoList ->
                AppLogger.logger.debug("$remoteId successfully downloaded, ")

                // first() throws NoSuchElementException on an empty response list, failing the
                // Single; with several entries only the first is used.
                val messageDto = messageDtoList.first()
                val mappedMessageDetails = toMessageDetail(messageDto)
                Single.just(mappedMessageDetails)
            }
            .doAfterSuccess { messageDetail ->
                downloadInlineImages(messageDetail)
            }
    }

    /**
     * Runs from doAfterSuccess, so downstream, including the save in getMailDetail's map, has
     * already received the detail. runBlocking holds the current thread until the download
     * finishes, and a failure is only logged, leaving the emitted result untouched.
     */
    private fun downloadInlineImages(messageDetail: MessageDetail) {
        runBlocking {
            try {
                downloadInlineImageRepository?.downloadMailInlineImages(listOf(messageDetail.message))
            } catch (exception: Exception) {
                AppLogger.logger.error(exception, "Failed to download inline images")
            }
        }
    }

    private fun toMessageDetail(
        singleMessageDetailRestResponse: SingleMessageDetailRestResponse
    ): MessageDetail {
        // The calendar part may be null, which saveCalendarItem treats as nothing to store.
        val localMessage = MailMapper.toLocalMessage(singleMessageDetailRestResponse, folderId)
        val calendarDetails = MailMapper.toCalendarDetails(singleMessageDetailRestResponse)
        return MessageDetail(
            message = localMessage,
            calendar = calendarDetails
        )
    }

    private fun logDownloadSuccess(message: LocalMessage) {
        AppLogger.logger.debug("${className(this)}: messageId of $remoteId successfully retrieved")
    }

    private fun logDownloadError(throwable: Throwable) {
        AppLogger.logger.error(throwable, "Unable to download message detail of $remoteId")
    }

    private fun saveMessageDetail(messageDetail: MessageDetail) {
        // The message is saved first, so an exception from its insert skips the calendar save.
        saveMessageDetails(messageDetail.message)
        saveCalendarItem(messageDetail.calendar)
    }


    private fun saveCalendarItem(entityCalendarItem: CalendarDetails?) {
        entityCalendarItem?.let { calendarItem ->
            val inviteInDbCalendarMessage =
                calendarInviteDao.findInvite(calendarItem.calendarId, calendarItem.messageId)

            // With no stored invite, the new one is inserted. Insert failures here are logged at
            // debug and swallowed, unlike the message insert.
            if (inviteInDbCalendarMessage == null) {
                AppLogger.logger.debug("Saving freshly downloaded calendar detail of ${calendarItem.calendarId} to DB.")
                try {
                    calendarInviteDao.insertInvite(calendarItem)
                } catch (e: Exception) {
                    AppLogger.logger.debug("error while inserting calendar message item to db calendar id ${calendarItem.calendarId} error $e")
                }
            } else {
                val oldMessageId = inviteInDbCalendarMessage.messageId
                val newMessageId = calendarItem.messageId

                // Inserts only for a strictly greater messageId: an old id of 5 and a new one of 7
                // inserts, while an equal or lower id keeps the stored row.
                if (oldMessageId < newMessageId) {
                    AppLogger.logger.debug("old messageId was $oldMessageId and new messageId is $newMessageId")
                    AppLogger.logger.debug("Inserting new calendarItem")
                    try {
                        calendarInviteDao.insertInvite(calendarItem)
                    } catch (e: Exception) {
                        AppLogger.logger.debug("error while inserting calendar message item to db calendar id ${calendarItem.calendarId} error $e")
                    }
                } else {
                    AppLogger.logger.debug("Calendar invite of ${calendarItem.calendarId} received but it's not newer than the previous value, not inserting.")
                    AppLogger.logger.warn("old messageId was $oldMessageId, new messageId is $newMessageId")
                }
            }
        }
    }

    private fun saveMessageDetails(entityMessageDetails: LocalMessage) {
        AppLogger.logger.debug("Saving freshly downloaded message detail of $remoteId to DB.")
        // Exceptions are not caught here and propagate into the map, failing the Single.
        messageDetailsDao.insert(entityMessageDetails)
    }
}
