/*
 * Serves one account's message views by combining the mail, calendar and attachment APIs with the
 * local database. Loads and calendar answers are delegated to operation objects, which are built
 * fresh on every call. Observations come straight from the DAOs as Flowables. Only
 * getCalendarItem, getMailDetail and isCalendarItem move their work onto the io scheduler. Every
 * other method leaves threading to its caller or to the underlying call, and accountId is used
 * only when answering invites.
 */
package com.sysabex.yaaniemail.repository.messages

import android.content.Context
import app.network.api.AttachmentApi
import app.network.api.CalendarApi
import app.network.api.MailApi
import com.sysabex.yaaniemail.data.entities.EntityCalendarItem
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.models.AttachmentDownloadItem
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.InlineImageDownloadItem
import com.sysabex.yaaniemail.data.requests.CalendarAnswerInvitationRequest
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.cached.AnswerCalendarInviteOperation
import com.sysabex.yaaniemail.repository.maillist.repository.DownloadInlineImageRepository
import com.sysabex.yaaniemail.repository.messages.operations.GetMailDetailOperation
import com.sysabex.yaaniemail.repository.messages.operations.GetMailItemOperation
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.utils.NetworkMonitor
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.AppLogger
import app.result.AttachmentDownloadState

class MessageDetailRepository(
    private val calendarApi: CalendarApi,
    private val mailApi: MailApi,
    private val downloadAttachmentApi: AttachmentApi,
    private val database: YaaniMailDb,
    private val context: Context,
    private val appConfigs: AppConfigRepository,
    private val downloadInlineImageRepository: DownloadInlineImageRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val networkHelper: NetworkMonitor,
    private val accountId: String,
    private val dateTimeProvider: DateTimeProvider
) {
    /**
     * Loads the mail detail of the given message through [GetMailDetailOperation].
     */
    private fun loadMailDetail(messageId: String, folderId: String): Single<EntityMessageDetails> {
        // The log runs when the Single is built, not when it is subscribed, so it appears even if
        // the result is never consumed.
        AppLogger.d("Getting messageId of $messageId")

        // A new operation per call means no state carries over between loads of the same message.
        return GetMailDetailOperation(
            mailApi = mailApi,
            downloadInlineImageRepository = downloadInlineImageRepository,
            messageDetailsDao = database.messageDetailsDao(),
            calendarInviteDao = database.calendarItemDao(),
            messageId = messageId,
            folderId = folderId
        ).asSingle()
    }

    /**
     * Returns nothing, so callers cannot observe completion or failure, and unlike fetchAttachment
     * no connectivity check is made first.
     */
    fun downloadAttachment(
        folderId: String,
        messageId: String,
        attachmentDownloadItem: AttachmentDownloadItem
    ) {
        downloadAttachmentApi.saveAttachment(folderId, messageId, attachmentDownloadItem)
    }

    /**
     * Each answer is tagged as a user action and tied to this repository's accountId. The
     * Completable is taken from the freshly built operation, so when work starts depends on that
     * operation's completable.
     */
    fun answerCalendarInvite(calendarAnswerInvitationRequest: CalendarAnswerInvitationRequest): Completable {
        return AnswerCalendarInviteOperation(
            calendarApi = calendarApi,
            database = database,
            calendarAnswerInvitationRequest = calendarAnswerInvitationRequest,
            operationSource = OperationSource.UserAction,
            accountId = accountId,
            context = context,
            analyticsLogger = analyticsLogger,
            appConfigs = appConfigs,
            dateTimeProvider = dateTimeProvider
        ).completable
    }

    /**
     * If the DAO yields a null item, requireNotNull throws inside map and the Flowable ends with
     * an error instead of skipping the value, so observers stop receiving updates.
     */
    fun getCalendarItem(calendarId: Int, messageId: Int): Flowable<EntityCalendarItem> =
        database.calendarItemDao().observeCalendarItem(calendarId, messageId)
            .map { item: EntityCalendarItem? -> requireNotNull(item) }.subscribeOn(Schedulers.io())

    /**
     * No scheduler is applied here, unlike getCalendarItem, so the DAO's own threading applies.
     */
    fun observeMailEntity(messageId: String, folderId: String): Flowable<MailEntity> =
        database.mailDao().observeMail(messageId, folderId)

    fun getMailItem(messageId: String, folderId: String): Single<MailEntity> {
        return GetMailItemOperation(
            mailListDao = database.mailDao(),
            messageId = messageId,
            folderId = folderId,
            mailApi = mailApi
        ).asSingle()
    }

    /**
     * Applying subscribeOn here means the operation built by loadMailDetail subscribes on the io
     * scheduler.
     */
    fun getMailDetail(messageId: String, folderId: String): Single<EntityMessageDetails> =
        loadMailDetail(messageId, folderId).subscribeOn(Schedulers.io())

    /**
     * A missing mail fails requireNotNull, and together with any lookup error this is turned into
     * false by onErrorReturnItem. For example, an unknown messageId yields false, the same as a
     * regular non-invite mail.
     */
    fun isCalendarItem(messageId: String, folderId: String): Single<Boolean> {
        return database.mailDao().getMailByRemoteId(messageId, folderId).subscribeOn(Schedulers.io()).flatMap { mail ->
            Single.just(requireNotNull(mail).isCalendarInvite)
        }.onErrorReturnItem(false)
    }

    fun fetchAttachment(attachment: AttachmentListItem): Single<AttachmentDownloadState> {
        // Connectivity is checked once, when this method is called, not when the Single is
        // subscribed. When offline, the returned Single fails with NoConnectivityException and the
        // API is never called.
        return if (!networkHelper.isConnected()) {
            Single.error(NoConnectivityException())
        } else {
            mailApi.fetchAttachment(attachment)
        }
    }

    fun resolveInlineImageUrl(
        url: String,
        allAttachments: List<AttachmentListItem>
    ): Single<InlineImageDownloadItem> {
        // doOnError only logs, and the error still reaches the subscriber.
        return mailApi.downloadInlineImage(url, allAttachments).doOnError {
            AppLogger.e(it,"resolveInlineImageUrl: Resolving inline image URL failed")
        }
    }
}
