/*
 * Implements the app's mail, folder, attachment, account and calendar API interfaces over IMAP and
 * SMTP with JavaMail. Each IMAP operation takes the connected store from StoreConnector, looks a
 * folder up by remote name, opens it, works on messages addressed by UID strings, and closes the
 * folder in a finally block; outgoing mail goes through TransportConnector's connected service.
 * Rx-returning operations wrap this blocking work in Single or Completable created on the io or
 * computation scheduler and check disposal between steps. fetchLatestMessages,
 * fetchMessagesByUidRange, getFolderSyncOptions and isSyncRequired block on the caller's thread
 * instead. Messages become MailEntity or detail models through extension converters after one
 * FetchProfile batch fetch, and attachment bytes are left to DownloadAttachmentWorker.
 */
package com.sysabex.yaaniemail.network.clients

import android.content.Context
import model.ChangePasswordResult
import android.net.Uri
import android.provider.ContactsContract
import app.network.api.AccountApi
import app.network.api.AppointmentApi
import app.network.api.AttachmentApi
import app.network.api.AutoReplyApi
import app.network.api.BlockedUsersApi
import app.network.api.CalendarApi
import app.network.api.FolderApi
import app.network.api.MailApi
import app.network.api.MailSyncApi
import app.network.api.OperationProvider
import com.sun.mail.imap.IMAPFolder
import com.sun.mail.imap.IMAPStore
import com.sun.mail.smtp.SMTPSendFailedException
import com.sun.mail.util.MailConnectException
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountName
import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.entities.EntityFolderSyncOptions
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.ListFilterOption
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.enums.MailFolder.Companion.fromRemoteName
import com.sysabex.yaaniemail.data.enums.MailFolder.Companion.toRemoteName
import com.sysabex.yaaniemail.data.models.AttachmentDownloadItem
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.DiffItemModel
import com.sysabex.yaaniemail.data.models.InlineImageDownloadItem
import com.sysabex.yaaniemail.data.models.SettingsAutoReply
import com.sysabex.yaaniemail.data.requests.AccountUpdateRequest
import com.sysabex.yaaniemail.data.requests.AppointmentSnoozeRequest
import com.sysabex.yaaniemail.data.requests.BulkAppointmentDetailRequest
import com.sysabex.yaaniemail.data.requests.CalendarAnswerInvitationRequest
import com.sysabex.yaaniemail.data.requests.CancelAppointmentRequest
import com.sysabex.yaaniemail.data.requests.ComposeEntity
import com.sysabex.yaaniemail.data.requests.CreateAppointmentRequest
import com.sysabex.yaaniemail.data.requests.ForwardAppointmentRequest
import com.sysabex.yaaniemail.data.requests.UpdateAppointmentRequest
import com.sysabex.yaaniemail.data.responses.AccountConfigResponse
import com.sysabex.yaaniemail.data.responses.AccountInfoResponse
import com.sysabex.yaaniemail.data.responses.AppointmentDetailResponse
import com.sysabex.yaaniemail.data.responses.AutoCompleteResponse
import com.sysabex.yaaniemail.data.responses.BlockedUsersResponse
import com.sysabex.yaaniemail.data.responses.CalendarItemResponse
import com.sysabex.yaaniemail.data.responses.RefreshTokenResponse
import com.sysabex.yaaniemail.data.responses.SettingsResponse
import com.sysabex.yaaniemail.data.responses.SingleMessageDetailRestResponse
import com.sysabex.yaaniemail.data.results.CheckPasswordRestResult
import com.sysabex.yaaniemail.data.results.CheckTransactionIdResult
import com.sysabex.yaaniemail.data.results.CloseAccountRestResult
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.UpdatePhoneNumberResult
import com.sysabex.yaaniemail.data.types.VerificationCodeAction
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.network.api.exceptions.SmtpRequestRejectedException
import com.sysabex.yaaniemail.network.attachment.DownloadAttachmentWorker
import com.sysabex.yaaniemail.network.exceptions.MessageNotFoundInRemoteFolderException
import com.sysabex.yaaniemail.network.extentions.closeIfOpen
import com.sysabex.yaaniemail.network.extentions.isGmail
import com.sysabex.yaaniemail.network.extentions.isOutlook
import com.sysabex.yaaniemail.network.extentions.openFolderReadOnly
import com.sysabex.yaaniemail.network.extentions.openFolderReadWrite
import com.sysabex.yaaniemail.network.extentions.toEntityFolder
import com.sysabex.yaaniemail.network.extentions.toMailEntity
import com.sysabex.yaaniemail.network.extentions.toMessageDetail
import com.sysabex.yaaniemail.network.imap.StoreConnector
import com.sysabex.yaaniemail.network.imap.TransportConnector
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.toIdList
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import kotlin.Pair
import kotlin.math.max
import logging.AppLogger
import model.CalendarDiffResponse
import model.MailListResult
import app.result.AppointmentInviteState
import app.result.AppointmentUpdateResult
import app.result.AttachmentDownloadState
import app.result.AppointmentSnoozeResult
import app.result.ContactSyncState
import app.result.EulaState
import app.result.FolderCreateState
import app.result.FolderRenameResult
import app.result.MailboxSyncState
import app.result.MessageSentResult
import app.result.SessionState
import app.result.SignatureState
import retrofit2.Response
import java.io.File
import java.util.Comparator
import javax.activation.DataHandler
import javax.activation.FileDataSource
import javax.mail.FetchProfile
import javax.mail.Flags
import javax.mail.Folder
import javax.mail.Message
import javax.mail.MessagingException
import javax.mail.Multipart
import javax.mail.Session
import javax.mail.UIDFolder
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import javax.mail.search.BodyTerm
import javax.mail.search.OrTerm
import javax.mail.search.SubjectTerm

/**
 * Holds no mutable state of its own: every call resolves folders afresh from
 * storeManager.connectedService, so store connection and reconnection are owned by StoreConnector
 * and TransportConnector. session builds outgoing MimeMessages, context serves the contacts query
 * and worker enqueuing, and accountId tags message details and search logs.
 */
class JakartaMailClient(
    private val context: Context,
    private val accountId: String,
    private val session: Session,
    private val storeManager: StoreConnector,
    private val transportManager: TransportConnector,
    private val accountManager: AccountManager,
    private val dateTimeProvider: DateTimeProvider,
) : FolderApi,
    MailApi,
    AttachmentApi,
    OperationProvider,
    AutoReplyApi,
    CalendarApi,
    AccountApi,
    BlockedUsersApi,
    AppointmentApi,
    MailSyncApi {
    /**
     * Blocking helper for the sync-facing methods: casts the connected store to IMAPStore (a
     * non-IMAP store throws ClassCastException) and hands back a folder already opened through
     * openFolderReadOnly. The caller owns the open folder and must close it, which each caller
     * does in its finally block.
     */
    private fun openFolder(folderId: String): IMAPFolder {
        val store = storeManager.connectedService as IMAPStore
        val folder = store.getFolder(folderId) as IMAPFolder
        folder.openFolderReadOnly()
        return folder
    }

    /**
     * Converts a batch of messages from one folder into MailEntity values, keeping the input
     * order.
     */
    private fun toMailEntities(
        remoteFolder: IMAPFolder,
        remoteMessages: Array<Message>,
    ): List<MailEntity> {
        // Flags, envelope and UID are requested together so that folder.fetch loads them for the
        // whole array in one exchange and the per-message conversion below reads prefetched data
        // instead of asking the server message by message.
        val fetchProfile =
            FetchProfile().apply {
                add(FetchProfile.Item.FLAGS)
                add(FetchProfile.Item.ENVELOPE)
                add(UIDFolder.FetchProfileItem.UID)
            }
        remoteFolder.fetch(remoteMessages, fetchProfile)

        return ArrayList<MailEntity>(remoteMessages.size).apply {
            for (message in remoteMessages) {
                // IMAP messages from JavaMail are MimeMessage subclasses, so this cast holds for
                // anything returned by an IMAPFolder.
                add(
                    (message as MimeMessage).toMailEntity(
                        folder = remoteFolder,
                        dateTimeProvider = dateTimeProvider,
                    ),
                )
            }
        }
    }

    /**
     * Sets (flagged true) or clears (flagged false) the FLAGGED flag on the given UIDs in one
     * folder; flagMessages and unflagMessages are thin wrappers over it. If the subscriber has
     * already disposed when the work starts, nothing is touched and no terminal event is emitted.
     */
    private fun updateFlagged(
        ids: List<String>,
        folderId: String,
        flagged: Boolean,
    ): Completable =
        Completable
            .create { emitter ->
                if (emitter.isDisposed) return@create
                var folder: IMAPFolder? = null
                try {
                    // getFolder only builds a handle; it neither opens the folder nor checks that
                    // it exists, so a wrong folderId surfaces as an exception from the open call
                    // and is routed to onError.
                    folder = storeManager.connectedService.getFolder(folderId) as IMAPFolder
                    folder.openFolderReadWrite()
                    // Ids are UID strings; getMessagesByIds parses each with toLong, so a
                    // non-numeric id throws NumberFormatException and ends in the catch block.
                    val messages = getMessagesByIds(ids, folder)
                    if (!emitter.isDisposed) {
                        folder.openFolderReadWrite()
                        folder.setFlags(messages, Flags(Flags.Flag.FLAGGED), flagged)
                        emitter.onComplete()
                    }
                } catch (e: Exception) {
                    // Connection failures leave as NoConnectivityException through
                    // convertConnectException; every other exception is passed on unchanged.
                    AppLogger.e(e, "Unable to change flag $flagged for $ids ids from $folderId folder ")
                    emitter.onError(e.convertConnectException())
                } finally {
                    // Runs on success, error and the disposed path alike; folder may still be null
                    // here when getFolder itself threw, and closeIfOpen takes the nullable
                    // receiver.
                    folder.closeIfOpen()
                }
            }.subscribeOn(Schedulers.io())

    /**
     * Same sequence as updateFlagged but for the SEEN flag: markMessageAsRead passes true and
     * markAsUnread passes false. Errors go through tryOnError, which drops the error quietly if
     * the subscriber has already disposed instead of raising it globally.
     */
    private fun updateSeen(
        ids: List<String>,
        folderId: String,
        seen: Boolean,
    ): Completable =
        Completable
            .create { emitter ->
                if (emitter.isDisposed) return@create
                var folder: IMAPFolder? = null
                try {
                    folder = storeManager.connectedService.getFolder(folderId) as IMAPFolder
                    folder.openFolderReadWrite()
                    val messages = getMessagesByIds(ids, folder)
                    if (!emitter.isDisposed) {
                        folder.openFolderReadWrite()
                        folder.setFlags(messages, Flags(Flags.Flag.SEEN), seen)
                        emitter.onComplete()
                    }
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to change seen flag $seen for $ids ids from $folderId folder ")
                    emitter.tryOnError(e.convertConnectException())
                } finally {
                    folder.closeIfOpen()
                }
            }.subscribeOn(Schedulers.io())

    /**
     * Flattens the folder tree depth first, each parent placed before its children. An outbox
     * folder (any letter case) is skipped everywhere, and a folder named exactly Notes is skipped
     * only when isGmail is true; because filtering comes before recursion, children of a skipped
     * folder are never visited. For example INBOX flagged \HasChildren with child Work yields
     * [INBOX, Work].
     */
    private fun collectFolders(folders: Array<Folder>): List<EntityFolder> {
        val result = mutableListOf<EntityFolder>()
        folders
            .filterNot { f -> f.fullName.equals("outbox", ignoreCase = true) }
            .filterNot { f -> storeManager.connectedService.isGmail && f.fullName == "Notes" }
            .forEach { folder ->
                val imapFolder = folder as IMAPFolder
                // toEntityFolder can decline a folder by returning null; that folder is left out
                // of the result, but its children are still listed below if it has any.
                val entityFolder = imapFolder.toEntityFolder()
                if (entityFolder != null) {
                    result.add(entityFolder)
                }
                // Recursion depends on the server's \HasChildren attribute; a folder that has
                // subfolders but does not report this attribute contributes only itself.
                if (imapFolder.attributes.contains("\\HasChildren")) {
                    result.addAll(collectFolders(folder.list()))
                }
            }
        return result
    }

    /**
     * Appends one built message to the folder mapped from mailFolder and returns the UID the
     * server assigned to the new copy. The folder is opened and closed here, independent of any
     * folder the caller holds. Used by saveDraft for DRAFTS and by sendMessage for SENT.
     */
    private fun appendMessageToFolder(
        mimeMessage: MimeMessage,
        mailFolder: MailFolder,
    ): Long {
        var folder: IMAPFolder? = null
        try {
            folder = storeManager.connectedService.getFolder(mailFolder.toRemoteName()) as IMAPFolder
            folder.openFolderReadWrite()
            // The stored copy is marked SEEN before appending, so a saved draft or sent copy does
            // not show up as unread in its folder.
            mimeMessage.setFlag(Flags.Flag.SEEN, true)
            // appendUIDMessages returns one entry per appended message, so with a single message
            // the UID is at index 0.
            return folder.appendUIDMessages(arrayOf(mimeMessage))[0].uid
        } finally {
            folder.closeIfOpen()
        }
    }

    /**
     * Builds the outgoing message from the compose request; originMailFolder is the folder of the
     * message being answered, forwarded or re-edited, used only to copy attachment parts from it.
     * The caller closes that folder.
     */
    private fun buildMimeMessage(
        composeRequest: ComposeEntity,
        originMailFolder: IMAPFolder,
    ): MimeMessage {
        val message = MimeMessage(session)

        message.setFrom(InternetAddress(composeRequest.from))
        message.setRecipients(
            Message.RecipientType.TO,
            InternetAddress.parse(composeRequest.to.replace(";", ",")),
        )
        message.setRecipients(
            Message.RecipientType.CC,
            InternetAddress.parse(composeRequest.cc.replace(";", ",")),
        )
        message.setRecipients(
            Message.RecipientType.BCC,
            InternetAddress.parse(composeRequest.bcc.replace(";", ",")),
        )
        message.subject = composeRequest.subject

        // With attachments the body becomes a multipart whose first part is the HTML text,
        // followed by local files and then parts reused from the original message; without
        // attachments the HTML string is the whole content.
        when {
            composeRequest.attachments.isNotEmpty() -> {
                val multipart = MimeMultipart()

                MimeBodyPart().also { bodyTextContent ->
                    bodyTextContent.setContent(composeRequest.content, "text/html; charset=UTF-8")
                    multipart.addBodyPart(bodyTextContent)
                }

                // Only entries with a local path get a file-backed part here; all entries, with or
                // without a path, are also offered to loadAttachmentParts below, which keeps those
                // that resolve to a body part of the original.
                composeRequest.attachments
                    .filter {
                        it.path.isNotEmpty()
                    }.forEach { attachment ->
                        MimeBodyPart().also { mimeBodyPart ->
                            mimeBodyPart.dataHandler = DataHandler(FileDataSource(attachment.path))
                            mimeBodyPart.fileName = attachment.name
                            // Content-ID carries the attachment id; downloadInlineImage later
                            // looks for inline images by matching part of an image URL against
                            // these ids.
                            mimeBodyPart.setHeader("Content-ID", attachment.id)

                            multipart.addBodyPart(mimeBodyPart)
                        }
                    }

                // Parts are copied from the original only when the request names an original
                // remote message; a new compose with attachments carries just the local files.
                if (composeRequest.originalRemoteId.isNotEmpty()) {
                    loadAttachmentParts(
                        messageId = composeRequest.originalRemoteId,
                        requestAttachments = composeRequest.attachments,
                        jakartaFolder = originMailFolder,
                    ).forEach {
                        multipart.addBodyPart(it)
                    }
                }

                message.setContent(multipart)
            }
            else ->
                message.setContent(
                    composeRequest.content,
                    "text/html; charset=UTF-8",
                )
        }
        return message
    }

    /**
     * Removes the previous copy of a draft after it has been replaced or sent. It acts only when
     * the original message id is set and came from the drafts folder; any other source folder
     * leaves the original untouched.
     */
    private fun deleteDraft(
        messageId: String,
        folderId: String,
    ) {
        if (messageId.isNotEmpty() && folderId == MailFolder.DRAFTS.toRemoteName()) {
            var folder: IMAPFolder? = null
            try {
                folder = storeManager.connectedService.getFolder(MailFolder.DRAFTS.toRemoteName()) as IMAPFolder
                folder.openFolderReadWrite()
                // A missing UID gives a null entry, so getOrNull(0) yields null and the flag calls
                // below are skipped; expunge still runs and removes whatever in the drafts folder
                // is already marked DELETED.
                val message = getMessagesByIds(toIdList(messageId), folder).getOrNull(0)

                // DRAFT is cleared and DELETED set, then expunge removes the message for good, so
                // it does not stay visible as a deleted draft.
                message?.setFlag(Flags.Flag.DRAFT, false)
                message?.setFlag(Flags.Flag.DELETED, true)
                folder.openFolderReadWrite()
                folder.expunge()
            } finally {
                folder.closeIfOpen()
            }
        }
    }

    /**
     * Throws IllegalStateException when more than 10 ids are passed; getMessageDetails calls it
     * first, so callers have to request details in batches of at most 10 ids, and an 11-id list
     * ends in onError.
     */
    private fun validateIdCount(list: List<String>) {
        check(list.size <= 10) {
            "list should not be larger than 10 for IMAP API"
        }
    }

    /**
     * Pulls attachment parts out of the original message so they can be put into a new multipart
     * without downloading them to disk first. The folder is opened read-write here and left open;
     * the caller of buildMimeMessage closes it.
     */
    private fun loadAttachmentParts(
        messageId: String,
        requestAttachments: List<AttachmentListItem>,
        jakartaFolder: IMAPFolder,
    ): List<MimeBodyPart> {
        jakartaFolder.openFolderReadWrite()

        // The single UID is looked up and the first array entry is taken as the original message.
        val originalMessage = getMessagesByIds(listOf(messageId), jakartaFolder)[0]

        // A message whose content is not a multipart, such as a plain text or single HTML body,
        // has no numbered parts, so no attachments are carried over.
        if (originalMessage.content !is MimeMultipart) {
            return emptyList()
        }

        // Each request attachment is resolved by its bodyPartNumber; entries that resolve to null
        // (those starting with -1) are dropped, and the order of the request list is kept.
        return requestAttachments
            .map { it.bodyPartNumber }
            .mapNotNull { bodyPartNumber ->
                getBodyPartByNumber(
                    message = originalMessage,
                    bodyPartNumber = bodyPartNumber,
                )
            }
    }

    /**
     * Searches the device contacts' email rows for the query in either address (data1) or display
     * name, returning name and address pairs. The caller must hold the contacts permission;
     * autoComplete checks that flag before calling.
     */
    private fun searchContactEmails(query: String): List<AutoCompleteResponse> {
        val contentResolver = context.contentResolver
        val projection =
            arrayOf(
                "_id",
                "display_name",
                "data1",
            )
        val selection =
            "data1 LIKE ? OR display_name LIKE ?"
        val pattern = "%$query%"
        val selectionArgs = arrayOf(pattern, pattern)
        var searchList = emptyList<AutoCompleteResponse>()

        // A null cursor from the resolver leaves searchList empty; use closes the cursor once the
        // rows are read.
        contentResolver
            .query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null,
            )?.use { cursor ->
                val list =
                    buildList {
                        if (cursor.moveToFirst()) {
                            do {
                                // Column indexes follow the projection order: 1 is display_name
                                // and 2 is data1, the email address.
                                val name = cursor.getString(1)
                                val email = cursor.getString(2)
                                add(AutoCompleteResponse(email = email, name = name))
                            } while (cursor.moveToNext())
                        }
                    }
                searchList = list
            }
        return searchList
    }

    /**
     * Maps JavaMail's MailConnectException onto the app's NoConnectivityException, keeping its
     * message or a fixed text when the message is null; any other exception is returned as it is.
     */
    private fun Exception.convertConnectException(): Exception =
        if (this is MailConnectException) {
            NoConnectivityException(message ?: "MailConnectException happened. Converted to NoConnectivityException")
        } else {
            this
        }

    /**
     * Renames a folder under the store's root. Emits FolderRenamed with the new name on success,
     * FolderRenameLoading when a folder with the new name already exists, and
     * FolderRenameDismissed when the server refuses the rename.
     */
    override fun renameFolder(
        folderId: String,
        newFolderName: String,
    ): Single<FolderRenameResult> =
        Single
            .create<FolderRenameResult> { emitter ->
                try {
                    var result: FolderRenameResult = FolderRenameResult.FolderRenameDismissed
                    // Both names are resolved from the default (root) folder, so they are full
                    // names relative to the root, not to the old folder's parent.
                    val oldFolder = storeManager.connectedService.defaultFolder.getFolder(folderId)
                    val newFolder = storeManager.connectedService.defaultFolder.getFolder(newFolderName)

                    if (!newFolder.exists()) {
                        // JavaMail renames only closed folders and throws IllegalStateException on
                        // an open one, so the old folder is closed first.
                        oldFolder.closeIfOpen()
                        if (oldFolder.renameTo(newFolder)) {
                            result = FolderRenameResult.FolderRenamed(newFolder.name)
                        }
                    } else {
                        result = FolderRenameResult.FolderRenameLoading
                    }
                    emitter.onSuccess(result)
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to rename $folderId folder to $newFolderName")
                    emitter.tryOnError(e)
                }
            }.subscribeOn(Schedulers.io())

    override fun updatePhoneNumber(
        request: AccountUpdateRequest,
        sessionId: String?,
    ): Single<UpdatePhoneNumberResult> = throw UnsupportedOperationException()

    /**
     * Answers at once with a Success state without contacting the server; the attachment's bytes
     * are fetched through saveAttachment, which queues a DownloadAttachmentWorker.
     */
    override fun fetchAttachment(attachmentListItem: AttachmentListItem): Single<AttachmentDownloadState> =
        Single.just(AttachmentDownloadState.Success(AttachmentDownloadItem(attachmentListItem, "")))

    override fun getAccountInfo(): Single<AccountInfoResponse> = throw UnsupportedOperationException()

    override fun getAppointmentDetail(
        inviteId: String,
        recurDate: String?,
    ): Single<AppointmentDetailResponse> = throw UnsupportedOperationException()

    /**
     * Stores the compose content in the drafts folder and emits the new draft's UID as a string.
     * The new copy is appended before the old one is removed, so if the append throws, deleteDraft
     * is never reached and the previous draft stays in place.
     */
    override fun saveDraft(composeEntity: ComposeEntity): Single<String> =
        Single
            .create<String> { emitter ->
                var folder: IMAPFolder? = null
                try {
                    folder = storeManager.connectedService.getFolder(composeEntity.originalRemoteFolderId) as IMAPFolder
                    val message = buildMimeMessage(composeEntity, folder)
                    // The DRAFT flag is set on the message before appendMessageToFolder, which
                    // adds SEEN, so the stored copy carries both flags.
                    message.setFlag(Flags.Flag.DRAFT, true)

                    val uid = appendMessageToFolder(message, MailFolder.DRAFTS)

                    deleteDraft(composeEntity.originalRemoteId, composeEntity.originalRemoteFolderId)
                    emitter.onSuccess(uid.toString())
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to save $composeEntity request to draft folder")
                    emitter.tryOnError(e)
                } finally {
                    folder.closeIfOpen()
                }
            }.subscribeOn(Schedulers.io())

    override fun getRecurringAppointmentDetail(
        inviteId: String,
        recurDate: String,
        recurStartTime: Long?,
        recurEndTime: Long?,
    ): Single<AppointmentDetailResponse> = throw UnsupportedOperationException()

    override fun getAppointmentsInRange(
        calendarId: String,
        inviteIds: List<String>?,
        startTime: Long,
        endTime: Long,
    ): Single<List<EntityAppointmentItem>> = throw UnsupportedOperationException()

    /**
     * Sends a composed message over SMTP and emits MessageSent with the request's localId. After
     * the transport accepts the message, a copy is appended to SENT unless isGmail is true, and a
     * replaced draft is removed; an exception in those later steps still ends in the error path
     * although the message has left.
     */
    override fun sendMessage(composeEntity: ComposeEntity): Single<MessageSentResult> =
        Single
            .create<MessageSentResult> { emitter ->
                if (emitter.isDisposed) return@create
                var folder: IMAPFolder? = null
                try {
                    folder = storeManager.connectedService.getFolder(composeEntity.originalRemoteFolderId) as IMAPFolder
                    val message = buildMimeMessage(composeEntity, folder)

                    // The last disposal check comes before sending; once the transport call
                    // starts, the send is not abandoned for a disposed subscriber.
                    if (emitter.isDisposed) return@create
                    // allRecipients gathers TO, CC and BCC, so BCC addresses receive the mail even
                    // though the transport does not write them into the sent headers.
                    transportManager.connectedService.sendMessage(message, message.allRecipients)

                    if (!storeManager.connectedService.isGmail) {
                        appendMessageToFolder(message, MailFolder.SENT)
                    }

                    deleteDraft(composeEntity.originalRemoteId, composeEntity.originalRemoteFolderId)
                    emitter.onSuccess(MessageSentResult.MessageSent(composeEntity.localId))
                } catch (e: SMTPSendFailedException) {
                    // An SMTP failure with return code 554 is passed on wrapped in
                    // SmtpRequestRejectedException; any other SMTP return code takes the same
                    // logging path as other exceptions.
                    if (e.returnCode == 554) {
                        emitter.onError(
                            SmtpRequestRejectedException(e),
                        )
                    } else {
                        reportSendFailure(emitter, composeEntity, e)
                    }
                } catch (e: Exception) {
                    reportSendFailure(emitter, composeEntity, e)
                } finally {
                    folder.closeIfOpen()
                }
            }.subscribeOn(Schedulers.io())

    /**
     * Shared by both catch branches of sendMessage: logs the failure with the request and emits
     * the error with tryOnError, which does nothing if the subscriber has already disposed.
     */
    private fun reportSendFailure(
        emitter: SingleEmitter<MessageSentResult>,
        entity: ComposeEntity,
        e: Exception,
    ) {
        AppLogger.e(e, "Unable to send mail with $entity request")
        emitter.tryOnError(e)
    }

    /**
     * Blocking: opens the folder read-only, returns the newest numberOfMessages messages in
     * message-number order, and closes the folder on every path. An empty folder returns an empty
     * list without fetching anything.
     */
    override fun fetchLatestMessages(
        folderId: String,
        numberOfMessages: Int,
    ): List<MailEntity> {
        val folder = openFolder(folderId)
        try {
            val total = folder.messageCount
            if (total <= 0) return emptyList()

            // Message numbers are 1-based and contiguous. With 500 messages and 50 requested,
            // numbers 451..500 are fetched; when fewer exist than requested, start is clamped to
            // 1.
            val start = max(total - numberOfMessages + 1, 1)
            val messages = folder.getMessages(start, total)

            return toMailEntities(folder, messages)
        } finally {
            folder.closeIfOpen()
        }
    }

    /**
     * Moves messages by copying them into the destination, marking the originals DELETED and
     * expunging the source; moveToTrash and moveSpamToInbox delegate here. Emits the UIDs the
     * copies received in the destination, which differ from the ids passed in. If any id is
     * missing in the source, nothing is copied and MessageNotFoundInRemoteFolderException carries
     * the missing ids.
     */
    override fun moveMessages(
        ids: List<String>,
        sourceFolderId: String,
        destinationFolderId: String,
    ): Single<List<String>> =
        Single
            .create<List<String>> { emitter ->
                if (emitter.isDisposed) return@create
                var sourceFolder: Folder? = null
                var destinationFolder: Folder? = null
                try {
                    sourceFolder = storeManager.connectedService.getFolder(sourceFolderId)
                    destinationFolder = storeManager.connectedService.getFolder(destinationFolderId)
                    if (sourceFolder !is IMAPFolder) return@create
                    sourceFolder.openFolderReadWrite()
                    // getMessagesByUID returns one entry per requested UID in request order, with
                    // null where no message has that UID, which is what lets the index below map
                    // back to ids.
                    val messages = getMessagesByIds(ids, sourceFolder)

                    if (!emitter.isDisposed) {
                        val notFoundMessageIds =
                            messages
                                .mapIndexedNotNull { index, message ->
                                    if (message == null) {
                                        // For ids ["12", "15"] where UID 15 is absent, the second
                                        // entry is null and the exception is raised with ["15"].
                                        ids[index]
                                    } else {
                                        null
                                    }
                                }

                        if (notFoundMessageIds.isNotEmpty()) {
                            throw MessageNotFoundInRemoteFolderException(
                                "Attempt to move messages that don't exists in folder",
                                notFoundMessageIds,
                            )
                        }

                        // copyUIDMessages returns one AppendUID per copied message; its uid field
                        // is the message's UID in the destination folder, which is what the
                        // subscriber receives.
                        val uids = sourceFolder.copyUIDMessages(messages, destinationFolder)
                        sourceFolder.openFolderReadWrite()
                        destinationFolder.openFolderReadWrite()

                        // messages copied into the spam folder of an Outlook store are not flagged as deleted
                        when {
                            storeManager.connectedService.isOutlook &&
                                destinationFolderId.fromRemoteName() == MailFolder.SPAM -> Unit
                            else -> {
                                sourceFolder.openFolderReadWrite()
                                sourceFolder.setFlags(messages, Flags(Flags.Flag.DELETED), true)
                            }
                        }
                        sourceFolder.openFolderReadWrite()
                        // Expunge removes every message in the source already carrying DELETED,
                        // not only the ones just moved; in the branch that skips the flag, the
                        // copied originals stay in the source.
                        sourceFolder.expunge()
                        emitter.onSuccess(uids.map { uid -> uid.uid.toString() })
                    }
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to move $ids message from $sourceFolderId folder to $destinationFolderId folder")
                    emitter.onError(e.convertConnectException())
                } finally {
                    sourceFolder.closeIfOpen()
                    destinationFolder?.closeIfOpen()
                }
            }.subscribeOn(Schedulers.io())

    override fun unblockUsers(
        ids: List<String>,
        emailAddress: List<String>,
    ): Completable = throw UnsupportedOperationException()

    override fun changePassword(
        newPassword: String,
        newPasswordAgain: String,
        oldPassword: String,
    ): Single<ChangePasswordResult> = throw UnsupportedOperationException()

    override fun checkTransactionId(transactionId: String): Single<CheckTransactionIdResult> =
        throw UnsupportedOperationException()

    override fun flagMessages(
        ids: List<String>,
        folderId: String,
    ): Completable = updateFlagged(ids, folderId, true)

    override fun markMessageAsRead(
        ids: List<String>,
        folderId: String,
    ): Completable = updateSeen(ids, folderId, true)

    override fun sendVerificationCodeExistingAccount(
        email: String,
        action: VerificationCodeAction,
        recoveryOptions: List<Pair<String, String>>,
        captchaId: String?,
        captchaAnswer: String?,
    ): Single<SendVerificationCodeResult> = throw UnsupportedOperationException()

    /**
     * Resolves an inline image URL to one of the message's known attachments. For a URL such as
     * "cid:part1", schemeSpecificPart is "part1", and the first attachment whose id contains that
     * text wins, so an id "part10" listed before "part1" would be picked. No match raises
     * IllegalArgumentException, which reaches the subscriber through tryOnError.
     */
    override fun downloadInlineImage(
        url: String,
        allAttachments: List<AttachmentListItem>,
    ): Single<InlineImageDownloadItem> =
        Single
            .create<InlineImageDownloadItem> { emitter ->
                try {
                    val publicUrl = Uri.parse(url)
                    val attachmentId = publicUrl.schemeSpecificPart
                    val attachment = allAttachments.firstOrNull { it.id.contains(attachmentId) }

                    if (attachment != null) {
                        emitter.onSuccess(
                            InlineImageDownloadItem(
                                filename = attachment.name,
                                downloadUrl = "",
                                attachmentListItem = attachment,
                            ),
                        )
                    } else {
                        throw IllegalArgumentException("can't find attachment with $attachmentId ID")
                    }
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to resolve InlineImagePublicUrl")
                    emitter.tryOnError(e)
                }
            }.subscribeOn(Schedulers.io())

    /**
     * Reports whether the server advertises the CONDSTORE capability, which lets changes in a
     * folder be tracked through mod-sequences such as the highestModSeq read in
     * getFolderSyncOptions. Blocking, and requires the connected store to be an IMAPStore.
     */
    override fun isSyncRequired(): Boolean {
        val store = storeManager.connectedService as IMAPStore
        return store.hasCapability("CONDSTORE")
    }

    override suspend fun updateAutoReply(autoReply: SettingsAutoReply): Response<Unit> =
        throw UnsupportedOperationException()

    override suspend fun updateNotificationType(notificationType: Int): Response<Unit> =
        throw UnsupportedOperationException()

    /**
     * Blocking: returns the messages whose UIDs fall in the inclusive range startUid..endUid; UIDs
     * in the range with no message are skipped, so the list can be shorter than the range. The
     * folder is opened read-only and closed in finally.
     */
    override fun fetchMessagesByUidRange(
        folderId: String,
        startUid: Long,
        endUid: Long,
    ): List<MailEntity> {
        val folder = openFolder(folderId)
        try {
            val remoteFolder = folder
            val remoteMessages = remoteFolder.getMessagesByUID(startUid, endUid)
            return toMailEntities(remoteFolder, remoteMessages)
        } finally {
            folder.closeIfOpen()
        }
    }

    override fun blockUsers(emails: List<String>): Completable = throw UnsupportedOperationException()

    override fun moveSpamToInbox(ids: List<String>): Single<List<String>> =
        moveMessages(
            ids = ids,
            sourceFolderId = MailFolder.SPAM.toRemoteName(),
            destinationFolderId = MailFolder.INBOX.toRemoteName(),
        )

    override fun downloadAttachment(attachmentListItem: AttachmentListItem): Single<ByteArray> =
        throw UnsupportedOperationException()

    // Permanent deletes are made in the trash folder; the ids are given back once they are gone.
    override fun deleteMessages(ids: List<String>): Single<List<String>> =
        deleteMessagesInFolder(ids, MailFolder.TRASH.toRemoteName()).andThen(Single.just(ids))

    /**
     * Permanently removes the given UIDs from one folder by flagging them DELETED and expunging;
     * used by deleteMessages for the trash folder. Like moveMessages, the expunge also removes any
     * other messages in the folder already flagged DELETED.
     */
    private fun deleteMessagesInFolder(
        ids: List<String>,
        folderId: String,
    ): Completable =
        Completable
            .create { emitter ->
                if (emitter.isDisposed) return@create
                var folder: IMAPFolder? = null
                try {
                    folder = storeManager.connectedService.getFolder(folderId) as IMAPFolder
                    folder.openFolderReadWrite()
                    val messages = getMessagesByIds(ids, folder)
                    if (!emitter.isDisposed) {
                        folder.openFolderReadWrite()
                        folder.setFlags(messages, Flags(Flags.Flag.DELETED), true)
                        folder.openFolderReadWrite()
                        folder.expunge()
                        emitter.onComplete()
                    }
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to delete $ids message from $folderId folder")
                    emitter.onError(e.convertConnectException())
                } finally {
                    folder.closeIfOpen()
                }
            }.subscribeOn(Schedulers.io())

    override fun copyMessages(ids: List<String>, sourceFolderId: String): Single<List<String>> =
        throw UnsupportedOperationException()

    override fun moveToTrash(
        ids: List<String>,
        sourceFolderId: String,
    ): Single<List<String>> =
        moveMessages(
            ids = ids,
            sourceFolderId = sourceFolderId,
            destinationFolderId = MailFolder.TRASH.toRemoteName(),
        )

    /**
     * Closes the store connection and then the transport connection; both sit in one try, so a
     * failure closing the store skips closing the transport and is passed to the subscriber.
     */
    override fun operation(): Completable =
        Completable
            .create { emitter ->
                try {
                    storeManager.close()
                    transportManager.close()
                    emitter.onComplete()
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to logout")
                    emitter.tryOnError(e)
                }
            }.subscribeOn(Schedulers.io())

    /**
     * Builds settings from the locally known account name only, with no server call; the accountId
     * parameter shadows the class property, so the name is read for the id passed in.
     */
    override fun getSettings(accountId: String): Single<SettingsResponse> =
        Single
            .create<SettingsResponse> { emitter ->
                try {
                    val accountName = accountManager.accountName(accountId)
                    emitter.onSuccess(SettingsResponse(name = accountName, birthDate = null))
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to get settings")
                    emitter.tryOnError(e)
                }
            }.subscribeOn(Schedulers.io())

    override fun getBulkAppointmentDetails(
        appointmentDetailRequest: List<BulkAppointmentDetailRequest>,
    ): Single<List<AppointmentDetailResponse>> = throw UnsupportedOperationException()

    override fun getUpdatedMessages(
        sinceTime: Long,
        offset: Int,
        limit: Int,
    ): Single<DiffItemModel> = throw UnsupportedOperationException()

    override fun getLocaleConfig(
        type: String,
        locale: String,
    ): Single<EulaState> = throw UnsupportedOperationException()

    /**
     * Answers autocomplete from device contacts only. Without contacts permission the contacts
     * query would be refused by the platform, so an empty list is emitted instead of querying.
     */
    override fun autoComplete(
        query: String,
        isContactPermissionGranted: Boolean,
    ): Single<List<AutoCompleteResponse>> =
        Single
            .create<List<AutoCompleteResponse>> { emitter ->
                try {
                    if (isContactPermissionGranted) {
                        emitter.onSuccess(searchContactEmails(query))
                    } else {
                        AppLogger.d("JakartaMailClient autoComplete(): isContactPermissionGranted is false, so we just return empty list")
                        emitter.onSuccess(emptyList())
                    }
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to auto complete")
                    emitter.tryOnError(e)
                }
            }.subscribeOn(Schedulers.io())

    override fun snoozeAppointment(snoozeRequest: AppointmentSnoozeRequest): Single<AppointmentSnoozeResult> =
        throw UnsupportedOperationException()

    /**
     * Creates a folder under the store's root with type HOLDS_MESSAGES. Emits FolderCreated when
     * the server creates it and toEntityFolder accepts it, Idle when the name already exists, and
     * Failure when creation returns false or the new folder cannot be converted.
     */
    override fun createFolder(folderName: String): Single<FolderCreateState> =
        Single
            .create<FolderCreateState> { emitter ->
                try {
                    val folder = storeManager.connectedService.defaultFolder.getFolder(folderName)
                    var createdFolder: FolderCreateState = FolderCreateState.Failure
                    if (!folder.exists()) {
                        if (folder.create(Folder.HOLDS_MESSAGES)) {
                            folder.toEntityFolder()?.let {
                                createdFolder = FolderCreateState.FolderCreated(it)
                            }
                        }
                    } else {
                        createdFolder = FolderCreateState.Idle
                    }
                    emitter.onSuccess(createdFolder)
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to create $folderName folder")
                    emitter.tryOnError(e)
                }
            }.subscribeOn(Schedulers.io())

    override fun getBlockedUsers(): Single<List<BlockedUsersResponse>> = throw UnsupportedOperationException()

    /**
     * Queues a DownloadAttachmentWorker for the attachment and returns at once; the download runs
     * in the worker, addressed by folder, message UID, attachment id, name and body part number.
     */
    override fun saveAttachment(
        folderId: String,
        messageId: String,
        attachmentDownloadItem: AttachmentDownloadItem,
    ) {
        val attachment = attachmentDownloadItem.attachmentListItem
        DownloadAttachmentWorker.enqueueDownload(
            context = context,
            folderId = folderId,
            messageId = messageId,
            attachmentId = attachment.id,
            attachmentName = attachment.name,
            bodyPartNumber = attachment.bodyPartNumber,
        )
    }

    override fun getCalendarEvents(
        starTime: Long,
        offset: Int,
        limit: Int,
    ): Single<CalendarDiffResponse> = throw UnsupportedOperationException()

    override fun checkPassword(password: String): Single<CheckPasswordRestResult> =
        throw UnsupportedOperationException()

    override fun getCloseAccountFlow(): Completable = throw UnsupportedOperationException()

    override fun unflagMessages(
        ids: List<String>,
        folderId: String,
    ): Completable = updateFlagged(ids, folderId, false)

    override fun archiveMessages(ids: List<String>, folderId: String): Completable =
        throw UnsupportedOperationException()

    override fun cancelAppointment(
        cancelAppointmentRequest: CancelAppointmentRequest,
    ): Single<MailboxSyncState> = throw UnsupportedOperationException()

    override fun closeAccount(password: String): Single<CloseAccountRestResult> =
        throw UnsupportedOperationException()

    override suspend fun refreshToken(): RefreshTokenResponse = throw UnsupportedOperationException()

    override fun markAsUnread(
        ids: List<String>,
        folderId: String,
    ): Completable = updateSeen(ids, folderId, false)

    override fun restoreMessages(ids: List<String>, folderId: String): Completable =
        throw UnsupportedOperationException()

    override suspend fun getAiLimitInfo(): models.AiLimitInfo = throw UnsupportedOperationException()

    override fun getSyncFlow(): Completable = throw UnsupportedOperationException()

    override fun updateAppointment(
        updateAppointmentRequest: UpdateAppointmentRequest,
    ): Observable<AppointmentUpdateResult> = throw UnsupportedOperationException()

    override fun answerInvitation(
        calendarAnswerInvitationRequest: CalendarAnswerInvitationRequest,
    ): Single<SessionState> = throw UnsupportedOperationException()

    override fun proposeNewTime(request: appointments.ProposeNewTimeRequest): Single<SessionState> =
        throw UnsupportedOperationException()

    override fun getAccountConfig(): Single<AccountConfigResponse> = throw UnsupportedOperationException()

    override fun getCalendarItems(): Single<List<CalendarItemResponse>> = throw UnsupportedOperationException()

    override fun forwardAppointment(
        forwardAppointmentRequest: ForwardAppointmentRequest,
    ): Single<SignatureState> = throw UnsupportedOperationException()

    override fun createAppointment(
        createAppointmentRequest: CreateAppointmentRequest,
    ): Single<AppointmentInviteState> = throw UnsupportedOperationException()

    /**
     * Lists the top level of the root folder and lets collectFolders walk the tree, so the result
     * is a flat list of every folder that passed its filters.
     */
    override fun getFolders(): Single<List<EntityFolder>> =
        Single
            .create<List<EntityFolder>> { emitter ->
                try {
                    val folders =
                        storeManager.connectedService.defaultFolder
                            .list()

                    emitter.onSuccess(collectFolders(folders))
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to get folders")
                    emitter.tryOnError(e)
                }
            }.subscribeOn(Schedulers.io())

    override fun isAccountVerified(): Single<Boolean> = throw UnsupportedOperationException()

    /**
     * Blocking: reads the folder's sync markers from a read-only open and closes it again. A
     * uidValidity different from a stored one means previously stored UIDs no longer identify the
     * same messages; uidNext and highestModSeq show whether new or changed messages exist since
     * the last read.
     */
    override fun getFolderSyncOptions(folderId: String): EntityFolderSyncOptions {
        val folder = openFolder(folderId)
        try {
            val highestModSeq = folder.highestModSeq
            val uidNext = folder.uidNext
            val uidValidity = folder.uidValidity
            return EntityFolderSyncOptions(
                folderId = folderId,
                lastSyncTime = 0L,
                uidNext = uidNext,
                highestModSeq = highestModSeq,
                uidValidity = uidValidity,
            )
        } finally {
            folder.closeIfOpen()
        }
    }

    /**
     * Loads full details for up to 10 UIDs from one folder and emits them in request order. A
     * missing folder id fails through requireNotNull with IllegalArgumentException. Disposal is
     * checked after each slow step and after each converted message, and an error after disposal
     * is only logged. Runs on the computation scheduler, unlike most operations here.
     */
    override fun getMessageDetails(
        messageIds: List<String>,
        folderId: String?,
    ): Single<List<SingleMessageDetailRestResponse>> =
        Single
            .create<List<SingleMessageDetailRestResponse>> { emitter ->
                if (emitter.isDisposed) return@create
                var folder: IMAPFolder? = null
                try {
                    validateIdCount(messageIds)
                    requireNotNull(folderId) {
                        "folder id can't be null"
                    }
                    val result = mutableListOf<SingleMessageDetailRestResponse>()
                    folder = storeManager.connectedService.getFolder(folderId) as IMAPFolder
                    if (emitter.isDisposed) return@create

                    folder.openFolderReadOnly()
                    val messages = getMessagesByIds(messageIds, folder)

                    if (emitter.isDisposed) return@create

                    FetchProfile()
                        .apply {
                            add(FetchProfile.Item.FLAGS)
                            add(FetchProfile.Item.ENVELOPE)
                            add(UIDFolder.FetchProfileItem.UID)
                            // These header names are added to the fetch profile so the three
                            // headers come down in the same batch as flags, envelope and UID,
                            // before toMessageDetail reads each message.
                            add("Content-Type")
                            add("Content-ID")
                            add("Content-Disposition")
                        }.also { folder.openFolderReadOnly() }
                        .also { folder.fetch(messages, it) }

                    if (emitter.isDisposed) return@create

                    messages.forEach { message ->
                        result.add((message as MimeMessage).toMessageDetail(accountId, folder))
                        if (emitter.isDisposed) return@create
                    }

                    if (!emitter.isDisposed) {
                        emitter.onSuccess(result)
                    }
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to get message details from $folderId folder for $messageIds ids")
                    if (!emitter.isDisposed) {
                        emitter.tryOnError(e)
                    }
                } finally {
                    folder.closeIfOpen()
                }
            }.subscribeOn(Schedulers.computation())

    /**
     * Queues the download of an inline image the same way saveAttachment does, but names the file
     * with the inline item's filename. A missing attachment item or id throws
     * IllegalArgumentException on the caller's thread, before anything is queued.
     */
    override fun saveInlineImage(
        folderId: String,
        messageId: String,
        inlineImageDownloadItem: InlineImageDownloadItem,
    ) {
        val attachmentListItem = inlineImageDownloadItem.attachmentListItem
        val attachmentId = attachmentListItem?.id
        require(attachmentListItem != null && attachmentId != null) {
            "attachment id must not be null"
        }
        DownloadAttachmentWorker.enqueueDownload(
            context = context,
            folderId = folderId,
            messageId = messageId,
            attachmentId = attachmentId,
            attachmentName = inlineImageDownloadItem.filename,
            bodyPartNumber = attachmentListItem.bodyPartNumber,
        )
    }

    override fun uploadAccountFile(file: File): Completable = throw UnsupportedOperationException()

    /**
     * Removes every message in the folder by flagging all of them DELETED and expunging. Errors
     * reach the subscriber unchanged, without the NoConnectivityException conversion the other
     * write operations apply.
     */
    override fun emptyFolder(folderId: String): Completable =
        Completable
            .create { emitter ->
                if (emitter.isDisposed) return@create
                var folder: Folder? = null
                try {
                    folder = storeManager.connectedService.getFolder(folderId)
                    folder.openFolderReadWrite()
                    if (!emitter.isDisposed) {
                        folder.setFlags(folder.messages, Flags(Flags.Flag.DELETED), true)
                        folder.openFolderReadWrite()
                        folder.expunge()
                        emitter.onComplete()
                    }
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to delete all messages from $folderId folder")
                    emitter.onError(e)
                } finally {
                    folder.closeIfOpen()
                }
            }.subscribeOn(Schedulers.io())

    /**
     * Deletes a folder and, because delete is called with true, everything beneath it. The folder
     * is closed first since JavaMail deletes only closed folders; a false result from the server
     * is turned into IllegalStateException by check and emitted as an error.
     */
    override fun deleteFolder(folderId: String): Completable =
        Completable
            .create { emitter ->
                try {
                    val folder = storeManager.connectedService.getFolder(folderId)
                    folder.closeIfOpen()
                    val deleted = folder.delete(true)
                    check(deleted) {
                        "Unable to delete $folderId folder"
                    }
                    emitter.onComplete()
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to delete $folderId folder")
                    emitter.tryOnError(e)
                }
            }.subscribeOn(Schedulers.io())

    /**
     * Returns one page of a folder, newest end first, as MailEntity items. A blank query pages the
     * whole folder by message number; otherwise subject or body must contain the query, found by
     * server search or, when that fails, by matching each message locally. Runs on the computation
     * scheduler and checks disposal between slow steps.
     */
    override fun searchMessages(
        folderId: String,
        searchQuery: String,
        filters: List<ListFilterOption>,
        offset: Int,
        limit: Int,
    ): Single<MailListResult> =
        Single
            .create<MailListResult> { emitter ->
                if (emitter.isDisposed) return@create
                var folder: IMAPFolder? = null
                try {
                    folder = storeManager.connectedService.getFolder(folderId) as IMAPFolder
                    if (emitter.isDisposed) return@create
                    folder.openFolderReadOnly()

                    if (emitter.isDisposed) return@create

                    var messages: Array<Message>? = null
                    val messageCount =
                        if (searchQuery.isBlank()) {
                            folder.messageCount
                        } else {
                            val term =
                                OrTerm(
                                    SubjectTerm(searchQuery),
                                    BodyTerm(searchQuery),
                                )
                            try {
                                // Typed explicitly: joining the platform array type of search with
                                // the Kotlin array of the fallback below crashed the compiler.
                                val found: Array<Message> = folder.search(term)
                                messages = found
                            } catch (ex: MessagingException) {
                                // fall back to matching the messages locally when the server search fails
                                AppLogger.e(ex, "Folder $folderId search error for $searchQuery, account $accountId")
                                messages = folder.messages
                                    .filter { it.match(term) }
                                    .toTypedArray()
                            }
                            // Hits are sorted by received date ascending, so the newest sit at the
                            // end of the array and the count-back paging below takes them first.
                            // compareValues puts messages without a received date before all
                            // others.
                            messages!!.sortWith(ReceivedDateComparator())
                            messages.size
                        }

                    val items = mutableListOf<MailEntity>()

                    // Zero matches, or an empty folder on a blank query, skip all fetching and
                    // emit an empty item list.
                    if (messageCount != 0) {
                        if (emitter.isDisposed) return@create
                        folder.openFolderReadOnly()

                        // Paging counts back from the newest end. With 100 messages, offset 20 and
                        // limit 30, end is 80 and start is 51, so messages 51..80 are returned.
                        // Start is clamped to 1 because message numbers are 1-based.
                        val end = messageCount - offset
                        val start = max(end - limit + 1, 1)

                        // When offset reaches or passes the count, end is zero or less and no page
                        // is read; with 30 messages and offset 30, end is 0 and the items stay
                        // empty.
                        if (end > 0) {
                            val pageMessages =
                                if (messages != null) {
                                    val msgNums = messages.map { it.messageNumber }.toIntArray()
                                    // Page indices here are positions in the sorted search result,
                                    // not server message numbers: a slice of start-1..end-1 picks
                                    // result entries, then their message numbers are fetched. With
                                    // 25 hits, offset 0 and limit 10, end is 25 and start is 16,
                                    // so entries 15..24 (ten of them) are taken.
                                    folder.getMessages(msgNums.sliceArray((start - 1)..(end - 1)))
                                } else {
                                    // Without a search, start and end are server message numbers,
                                    // which run 1..messageCount in the opened folder.
                                    folder.getMessages(start, end)
                                }

                            if (emitter.isDisposed) return@create
                            folder.openFolderReadOnly()

                            // Flags, envelope, UID and the X-Priority header are fetched for the
                            // page in one batch before each message is converted.
                            FetchProfile()
                                .apply {
                                    add(FetchProfile.Item.FLAGS)
                                    add(FetchProfile.Item.ENVELOPE)
                                    add(UIDFolder.FetchProfileItem.UID)
                                    add("X-Priority")
                                }.also { folder.fetch(pageMessages, it) }

                            if (emitter.isDisposed) return@create

                            pageMessages.forEach { message ->
                                if (emitter.isDisposed) return@create
                                items.add(
                                    (message as MimeMessage).toMailEntity(
                                        folder = folder,
                                        dateTimeProvider = dateTimeProvider,
                                    ),
                                )
                            }
                        }
                    }
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(
                            MailListResult(
                                items = items,
                                nextOffset = offset,
                                localChangeTime = 0L,
                            ),
                        )
                    }
                } catch (e: Exception) {
                    AppLogger.e(e, "Unable to get message list from $folderId folder with $offset offset")
                    if (!emitter.isDisposed) {
                        emitter.tryOnError(e)
                    }
                } finally {
                    folder.closeIfOpen()
                }
            }.subscribeOn(Schedulers.computation())

    override fun getMessages(messageIds: List<String>): Single<List<MailEntity>> =
        throw UnsupportedOperationException("JakartaMailClient getMessageMetadata error: we don't use this method for imap")

    /**
     * Orders messages by received date, oldest first, with a null date counted as earliest;
     * searchMessages uses it to sort search hits.
     */
    class ReceivedDateComparator : Comparator<Message> {
        override fun compare(
            o1: Message,
            o2: Message,
        ): Int = compareValues(o1.receivedDate, o2.receivedDate)
    }

    companion object {
        /**
         * Looks messages up by UID: each id string is parsed with toLong, so "abc" throws
         * NumberFormatException. The array has one entry per id in the same order, and an entry is
         * null where the folder has no message with that UID. The folder must already be open.
         */
        fun getMessagesByIds(
            ids: List<String>,
            folder: IMAPFolder,
        ): Array<Message> =
            folder.getMessagesByUID(
                ids.map { it.toLong() }.toLongArray(),
            )

        /**
         * Finds a nested part by a dot-separated path of zero-based indexes. "2" is part 2 of the
         * top-level multipart; for "1.0", part 1 is taken, its content becomes the current
         * multipart if it is one, and part 0 of that is returned. The message content must be a
         * Multipart, or the cast below throws ClassCastException; loadAttachmentParts checks this
         * before calling.
         */
        fun getBodyPartByNumber(
            message: Message,
            bodyPartNumber: String,
        ): MimeBodyPart? {
            val arr =
                bodyPartNumber.split('.').map { it.toInt() }

            var bodyPart: MimeBodyPart? = null
            var child = (message as MimeMessage).content as Multipart

            // A path whose first index is -1 names no part of the original message, so null is
            // returned and the caller drops the entry.
            if (arr.isEmpty() || arr[0] == -1) {
                return null
            } else if (arr.size == 1) {
                bodyPart = child.getBodyPart(arr[0]) as MimeBodyPart
            } else {
                // Each index is read from the current multipart; when the selected part holds a
                // multipart, the walk descends into it for the next index, and the part picked
                // last is returned.
                arr.forEach { node ->
                    bodyPart = child.getBodyPart(node) as MimeBodyPart
                    (bodyPart?.content as? Multipart)?.let {
                        child = it
                    }
                }
            }

            return bodyPart
        }
    }
}
