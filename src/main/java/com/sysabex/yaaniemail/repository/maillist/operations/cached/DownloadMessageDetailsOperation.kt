/*
 * Fetches the full details of the given message ids in one folder from the mail API and stores
 * them in the local database. The types chain the steps: remoteSource yields the list of
 * responses, toDbItem turns that list into a MessageDetailsBatch of detail entities and calendar
 * items, and saveItems persists the batch. Besides the details, saveItems also updates each mail
 * list row's attachment count and preview line.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import app.network.api.MailApi
import batch.MessageDetailsBatch
import com.sysabex.yaaniemail.data.responses.SingleMessageDetailRestResponse
import com.sysabex.yaaniemail.data.types.AttachmentType
import com.sysabex.yaaniemail.repository.maillist.repository.DownloadInlineImageRepository
import app.data.dao.CalendarItemDao
import app.data.dao.MailDao
import app.data.dao.MessageDetailsDao
import io.reactivex.Completable
import io.reactivex.Single
import logging.AppLogger
import mapper.MessageMapper
import org.jsoup.Jsoup
import org.koin.core.component.KoinComponent
import model.MailUpdate

class DownloadMessageDetailsOperation(
    private val mailApi: MailApi,
    private val messageDetailsDao: MessageDetailsDao,
    private val mailListDao: MailDao,
    private val calendarInviteDao: CalendarItemDao,
    private val messageIds: List<String>,
    private val folderId: String,
    private val downloadInlineImageRepository: DownloadInlineImageRepository? = null
) : CacheNetworkResultOperation<List<SingleMessageDetailRestResponse>, MessageDetailsBatch>(),
    KoinComponent {

    /**
     * Because this is a getter, every read builds a new request Single; the ids are logged only
     * when the request succeeds.
     */
    override val remoteSource: Single<List<SingleMessageDetailRestResponse>> get() {
        return mailApi.getMessageDetails(messageIds, folderId).doOnSuccess { responseList ->
            AppLogger.info("getBulkMessageDetails success: folderId: $folderId messageIds: ${responseList.map { it.id }}")
        }
    }


    /**
     * Every response becomes a detail entity tagged with this folderId. Only responses for which
     * toCalendarItem returns non-null add a calendar item, so the calendar list may be shorter
     * than the details list, or empty.
     */
    override fun toDbItem(restResponse: List<SingleMessageDetailRestResponse>) : MessageDetailsBatch {
        val message = restResponse.map { restResponseItem ->
            MessageMapper.toEntity(restResponseItem, folderId)
        }
        val calendar = restResponse.mapNotNull { restResponseItem ->
            MessageMapper.toCalendarItem(restResponseItem)
        }
        return MessageDetailsBatch(details = message, calendarItems = calendar)
    }

    /**
     * The writes run in a fixed order: details, then inline images (skipped when no repository was
     * given), then mail list updates, then calendar items. A failure at any step stops the steps
     * after it.
     */
    override fun saveItems(items: MessageDetailsBatch): Completable {
        // The attachment count covers parts whose disposition matches the attachment or inline
        // image type, ignoring case. For example, parts with those two dispositions plus one other
        // part give a count of 2.
        val mailList = items.details.map { messageDetailsItem ->
            MailUpdate(messageDetailsItem.id,
                messageDetailsItem.folderId,
                attachment = messageDetailsItem.parts.count { part ->
                    part.disposition.equals(
                        AttachmentType.ATTACHMENT.dispositionType,
                        ignoreCase = true
                    ) ||
                            part.disposition.equals(
                                AttachmentType.INLINE_IMAGE.dispositionType,
                                ignoreCase = true
                            )
                },
                firstLine = createMessagePreview(messageDetailsItem.content)
            )
        }

        val calendarItems = items.calendarItems

        return messageDetailsDao.insertDetails(items.details)
            .andThen(downloadInlineImageRepository?.downloadInlineImagesForMessages(items.details)
                ?: Completable.complete())
            .andThen(mailListDao.updateMails(mailList))
            .andThen(calendarInviteDao.insertCalendarItems(calendarItems))
    }

    // Plain text of the HTML body, cut to at most 50 characters
    private fun createMessagePreview(content: String): String {
        // Parsing drops the markup. A body shorter than 50 characters is kept whole, and empty
        // content gives an empty preview.
        return Jsoup.parse(content).body().text().take(50)
    }
}
