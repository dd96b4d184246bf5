/*
 * Returns one message's detail from the local database, and falls back to fetching it from the
 * mail API, saving it, and returning it. The constructor fixes one messageId and folderId, so each
 * instance serves a single message. asSingle runs the database lookup first, and any error from it
 * hands control to getMailDetailFromNetwork. That network result is mapped into a detail plus an
 * optional calendar item, which saveDownloadResult writes before the detail is emitted. After a
 * successful download, inline images are requested when a repository was supplied.
 */
package com.sysabex.yaaniemail.repository.messages.operations

import app.network.api.MailApi
import com.sysabex.yaaniemail.data.entities.EntityCalendarItem
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.responses.SingleMessageDetailRestResponse
import com.sysabex.yaaniemail.repository.maillist.repository.DownloadInlineImageRepository
import com.sysabex.yaaniemail.utils.extensions.currentClassName
import app.data.dao.CalendarItemDao
import app.data.dao.MessageDetailsDao
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.AppLogger
import mapper.MessageMapper
import model.DetailAndCalendarItem

class GetMailDetailOperation(
    private val mailApi: MailApi,
    private val downloadInlineImageRepository: DownloadInlineImageRepository? = null,
    private val messageDetailsDao: MessageDetailsDao,
    private val calendarInviteDao: CalendarItemDao,
    private val messageId: String,
    private val folderId: String?
) {
    private fun mapResponseToDetails(response: SingleMessageDetailRestResponse): DetailAndCalendarItem {
        // A null folderId is passed to the mapper as an empty string; the calendar item is mapped
        // from the same response without the folder.
        val details = MessageMapper.toEntity(response, folderId.orEmpty())
        val calendarItem = MessageMapper.toCalendarItem(response)
        return DetailAndCalendarItem(details, calendarItem)
    }

    private fun getMailDetailFromNetwork(): Single<DetailAndCalendarItem> {
        // The request carries a single-id list, so only one element of the response is expected.
        return mailApi
            .getMessageDetails(listOf(messageId), folderId.orEmpty())
            .flatMap { messageDetailRestResponseArray ->
                AppLogger.log("$messageId successfully downloaded, ")
                // Only the first element is used; an empty array makes first() throw inside
                // flatMap, which fails the returned Single.
                val element = messageDetailRestResponseArray.first()
                val mappedDetails = mapResponseToDetails(element)
                Single.just(mappedDetails)
            }
            .doAfterSuccess {
                //Download inline images if repo is set
                downloadInlineImageRepository?.downloadInlineImagesForMessages(listOf(it.details))
                    ?.subscribe()
            }
    }
    /**
     * The detail is written before the calendar item; a detail write failure throws here and skips
     * the calendar write.
     */
    private fun saveDownloadResult(downloadResult: DetailAndCalendarItem) {
        saveMessageDetails(downloadResult.details)
        saveCalendarItem(downloadResult.calendarItem)
    }

    /**
     * A null calendar item means the message has no invite, so nothing is written.
     */
    private fun saveCalendarItem(entityCalendarItem: EntityCalendarItem?) {
        if (entityCalendarItem != null) {
            val calendarItemInDb = calendarInviteDao.getCalendarItem(
                appointmentId = entityCalendarItem.appointmentId,
                messageId = entityCalendarItem.messageId
            )

            // With no stored row for this appointment and message pair, the item is inserted;
            // insert exceptions are only logged, so a calendar write failure never fails the
            // detail retrieval.
            if (calendarItemInDb == null) {
                AppLogger.log("Saving freshly downloaded calendar detail of ${entityCalendarItem.appointmentId} to DB.")
                try {
                    calendarInviteDao.upsertCalendarItem(entityCalendarItem)
                }catch (e:Exception){
                    AppLogger.log("error while inserting calendar message item to db calendar id ${entityCalendarItem.appointmentId} error $e")
                }
            } else {
                // An existing row is replaced only when the incoming messageId compares greater;
                // an equal or smaller one leaves the stored item untouched.
                if (calendarItemInDb.messageId < entityCalendarItem.messageId) {
                    AppLogger.log("old messageId was ${calendarItemInDb.messageId} and new messageId is ${entityCalendarItem.messageId}")
                    AppLogger.log("Inserting new calendarItem")
                    try {
                        calendarInviteDao.upsertCalendarItem(entityCalendarItem)
                    }catch (e:Exception){
                        AppLogger.log("error while inserting calendar message item to db calendar id ${entityCalendarItem.appointmentId} error $e")
                    }
                } else {
                    AppLogger.log("Calendar invite of ${entityCalendarItem.appointmentId} received but it's not newer than the previous value, not inserting.")
                    AppLogger.warn("old messageId was ${calendarItemInDb.messageId}, new messageId is ${entityCalendarItem.messageId}")
                }
            }
        }
    }

    private fun saveMessageDetails(entityMessageDetails: EntityMessageDetails) {
        AppLogger.log("Saving freshly downloaded message detail of $messageId to DB.")
        // Unlike the calendar writes, this upsert is not guarded, so an exception propagates out
        // of the map in asSingle and fails the Single.
        messageDetailsDao.upsertDetail(entityMessageDetails)
    }

    /**
     * Completes when a detail is found or downloaded, discarding the detail itself.
     */
    fun getmMailDetailCompletable(): Completable {
        return asSingle().ignoreElement()
    }

    fun asSingle(): Single<EntityMessageDetails> {
        // A null folderId looks the message up in any folder; otherwise the lookup is limited to
        // that folder.
        val detailSingle = if (folderId == null) {
            messageDetailsDao.getDetail(messageId)
        } else {
            messageDetailsDao.getDetailInFolder(messageId, folderId)
        }.map { details: EntityMessageDetails? -> requireNotNull(details) }
        return detailSingle
            .map { requireNotNull(it) }
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                AppLogger.log("messageDetail of $messageId is exist!")
            }
            .onErrorResumeNext {
                AppLogger.log("Unable to find message detail of $messageId on DB")
                AppLogger.log("Getting from rest request...")
                getMailDetailFromNetwork()
                    .map {
                        // Saving happens synchronously inside map, before the detail reaches the
                        // subscriber.
                        saveDownloadResult(it)
                        it.details
                    }
            }
            .doOnSuccess {
                AppLogger.log("${this.currentClassName}: messageId of $messageId successfully retrieved")
            }
            .doOnSubscribe {
                AppLogger.log("Performing ${this.currentClassName} for messageId of $messageId")
            }
    }



}
