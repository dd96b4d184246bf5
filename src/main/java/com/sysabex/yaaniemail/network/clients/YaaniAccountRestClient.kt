/*
 * Adapts one account's REST service to the app's folder, mail, attachment, calendar, settings and
 * account interfaces. Most methods forward their arguments to `yaaniAccountRestService` and map
 * the reply through a converter or extension into an app result type. Message ids arrive as
 * strings and are turned into `Int` request bodies before the call. Mail, drafts, feedback and
 * profile photos go out as multipart form parts built by the private helpers. Calls that change
 * one message or many go through `requestDependingOnIdCount`, which chooses between a single-id
 * and a bulk endpoint.
 */
package com.sysabex.yaaniemail.network.clients

import android.content.Context
import com.sysabex.yaaniemail.network.extentions.toChangePasswordResult
import model.ChangePasswordResult
import android.net.Uri
import app.network.api.AccountApi
import app.network.api.AppointmentApi
import app.network.api.AttachmentApi
import app.network.api.AutoReplyApi
import app.network.api.BlockedUsersApi
import app.network.api.CalendarApi
import app.network.api.FeedbackApi
import app.network.api.FolderApi
import app.network.api.MailApi
import app.network.api.OperationProvider
import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.ListFilterOption
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.models.AttachmentDownloadItem
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.ComposeAction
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
import com.sysabex.yaaniemail.data.types.AttachmentType
import com.sysabex.yaaniemail.data.types.VerificationCodeAction
import com.sysabex.yaaniemail.network.api.exceptions.UnsupportedInlineImageDownloadException
import com.sysabex.yaaniemail.network.attachment.AttachmentDownloader
import com.sysabex.yaaniemail.network.request.ChangePasswordRequest
import com.sysabex.yaaniemail.network.request.CheckPasswordAndCloseAccountRequest
import com.sysabex.yaaniemail.network.request.CreateFolderRequest
import com.sysabex.yaaniemail.network.request.MarkAsSpamMessagesRequest
import com.sysabex.yaaniemail.services.network.request.MessageRequest
import com.sysabex.yaaniemail.network.request.MetadataRequest
import com.sysabex.yaaniemail.network.request.MoveMessagesRequest
import com.sysabex.yaaniemail.services.network.request.MultipleMessageRequest
import com.sysabex.yaaniemail.services.network.request.RecoveryOptions
import com.sysabex.yaaniemail.network.request.RenameFolderRequest
import com.sysabex.yaaniemail.network.request.SendVerificationCodeRequest
import com.sysabex.yaaniemail.network.request.UnblockUserRequest
import com.sysabex.yaaniemail.services.network.request.UnmarkAsSpamMessageRequest
import com.sysabex.yaaniemail.network.request.UnmarkAsSpamMessagesRequest
import com.sysabex.yaaniemail.network.response.SettingsRequest
import com.sysabex.yaaniemail.utils.AttachmentFileHelper
import com.sysabex.yaaniemail.utils.UuidGenerator
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrBlank
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URLConnection
import logging.AppLogger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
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
import com.sysabex.yaaniemail.network.extentions.toAppointmentInviteState
import com.sysabex.yaaniemail.network.extentions.toAppointmentUpdateResult
import com.sysabex.yaaniemail.network.extentions.toCancelAppointmentState
import com.sysabex.yaaniemail.network.extentions.toAppointmentSnoozeResult
import com.sysabex.yaaniemail.network.extentions.toContactSyncState
import com.sysabex.yaaniemail.network.extentions.toEulaState
import com.sysabex.yaaniemail.network.extentions.toSendVerificationCodeResult
import com.sysabex.yaaniemail.network.extentions.toSessionState
import com.sysabex.yaaniemail.network.extentions.toSignatureState
import com.sysabex.yaaniemail.network.extentions.toUpdatePhoneNumberResult
import retrofit2.HttpException
import retrofit2.Response
import app.api.MailApi as YaaniMailApi
import mapper.toMailEntity

/**
 * Holds no mutable state. `accountId` is stamped onto fetched message details. `dateTimeProvider`
 * is passed to the metadata-to-entity mapping. `context` is only handed to `AttachmentDownloader`
 * for saving files. Some converters receive this client itself as an argument.
 */
class YaaniAccountRestClient(
    private val context: Context,
    internal val accountId: String,
    private val yaaniAccountRestService: YaaniMailApi,
    internal val dateTimeProvider: DateTimeProvider
) : FolderApi,
    MailApi,
    AttachmentApi,
    OperationProvider, AutoReplyApi, AppointmentApi, FeedbackApi, CalendarApi, AccountApi,
    BlockedUsersApi {

    override fun getAccountInfo(): Single<AccountInfoResponse> {
        return yaaniAccountRestService.getAccountInfo()
    }

    override fun getAppointmentDetail(inviteId: String, recurDate: String?): Single<AppointmentDetailResponse> {
        return yaaniAccountRestService.getAppointmentDetail(inviteId, recurDate)
    }

    /**
     * Uses the same service method as `getAppointmentDetail`, adding the recurrence start and end
     * times so that one occurrence of a recurring appointment is addressed.
     */
    override fun getRecurringAppointmentDetail(inviteId: String, recurDate: String, recurStartTime: Long?, recurEndTime: Long?) : Single<AppointmentDetailResponse> {
        return yaaniAccountRestService.getAppointmentDetail(inviteId, recurDate, recurStartTime, recurEndTime)
    }


    override fun cancelAppointment(cancelAppointmentRequest: CancelAppointmentRequest): Single<MailboxSyncState> {
        return yaaniAccountRestService.cancelAppointment(cancelAppointmentRequest).map {
            it.toCancelAppointmentState()
        }
    }

    // A single id goes to the single-message endpoint, more ids to the bulk endpoint
    private fun requestDependingOnIdCount(
        ids: List<String>,
        folderId: String,
        singleIdRequest: () -> Single<Response<Any>>,
        bulkOperation: () -> Completable
    ): Completable {
        // Exactly one id takes the single branch; zero or several ids take the bulk branch. For
        // example, ["42"] gives a single request, ["1","2"] gives a bulk request, and an empty
        // list gives a bulk request with an empty list. Both lambdas are invoked here, while the
        // call is being assembled, so a `toInt` failure inside them throws `NumberFormatException`
        // to the caller instead of arriving as an error signal.
        return if (ids.size == 1) {
            // The single reply is passed, with the ids and `folderId`, to `DeletedMessageMapper`,
            // whose `Completable` becomes the result. An `HttpException` whose code is 200 is
            // turned into normal completion, and any other error still fails. The bulk branch gets
            // no such error handling.
            singleIdRequest.invoke().flatMapCompletable {
                DeletedMessageMapper(ids, folderId).invoke(it)
            }.onErrorComplete {
                (it is HttpException && it.code() == 200)
            }
        } else {
            bulkOperation.invoke()
        }
    }

    override fun renameFolder(folderId: String, newFolderName: String): Single<FolderRenameResult> {
        // A non-numeric `folderId` throws `NumberFormatException` at call time. The mapper still
        // receives the original string id.
        val folderIdValue = folderId.toInt()
        val request = RenameFolderRequest(newFolderName, folderIdValue)
        return yaaniAccountRestService.renameFolder(request).map {
            FolderRenameResultMapper(folderId).invoke(it)
        }
    }

    override fun updatePhoneNumber(
        request: AccountUpdateRequest,
        sessionId: String?
    ): Single<UpdatePhoneNumberResult> {
        // The service receives these headers as a map: a versioned `Accept` media type and the
        // session id under `session-id`.
        val headerMap = hashMapOf(
            "Accept" to "application/x.yaanimail.v2+json",
            "session-id" to sessionId.toString()
        )
        return yaaniAccountRestService.updateAccount(request, headerMap).map {
            it.toUpdatePhoneNumberResult()
        }
    }

    override fun snoozeAppointment(snoozeRequest: AppointmentSnoozeRequest): Single<AppointmentSnoozeResult> {
        return yaaniAccountRestService.snoozeAppointmentAlarm(snoozeRequest).map {
            it.toAppointmentSnoozeResult()
        }
    }

    override fun fetchAttachment(attachmentListItem: AttachmentListItem): Single<AttachmentDownloadState> {
        AppLogger.debug("resolveAttachmentUrl: $attachmentListItem")
        val downloadUrlPath = Uri.parse(attachmentListItem.link)
            .buildUpon()
            .appendPath("_auth")
            .build()
            .toString()
        return yaaniAccountRestService.resolveAttachmentUrl(downloadUrlPath)
            .map {
                // The resolve reply and the original list item are combined into the download
                // state by `AttachmentDownloadStateMapper`.
                AttachmentDownloadStateMapper(attachmentListItem).invoke(it)
            }
    }

    override fun saveDraft(
        composeEntity: ComposeEntity
    ): Single<String> {
        // A fresh UUID boundary is made per call. Every text field below is wrapped as a request
        // body with this same multipart content type.
        val boundary = UuidGenerator.generate()
        val contentType = "multipart/form-data; boundary=--$boundary".toMediaType()
        // The remote id is sent as the first field only when the message being composed came from
        // the drafts folder; otherwise an empty string is sent. For example, an id from the inbox
        // gives "".
        val originalRemoteId = if (composeEntity.originalRemoteFolderId == MailFolder.fromId(
                MailFolder.DRAFTS
            )
        ) composeEntity.originalRemoteId else ""

        // Attachments are split into two form-part lists: reference parts, which carry only ids,
        // and uploaded file parts. Inline images go into neither list. A builder that returns null
        // becomes an empty list through `orEmpty()` in the call below.
        val multiReferenceBody = buildReferenceParts(composeEntity.attachments)
        val multiReferenceParts = multiReferenceBody?.parts

        val multiAttachmentBody = buildAttachmentParts(composeEntity.attachments)
        val multiAttachmentParts = multiAttachmentBody?.parts

        // The service takes positional arguments, so this order must match its parameter order.
        // `composeEntity.originalRemoteId` is also sent unconditionally in the sixth slot. The
        // mapper's result is itself a `Single`, hence `flatMap`.
        return yaaniAccountRestService.saveDraft(
            originalRemoteId.toRequestBody(contentType),
            composeEntity.from.toRequestBody(contentType),
            composeEntity.to.toRequestBody(contentType),
            composeEntity.cc.toRequestBody(contentType),
            composeEntity.bcc.toRequestBody(contentType),
            composeEntity.originalRemoteId.toRequestBody(contentType),
            composeEntity.subject.toRequestBody(contentType),
            composeEntity.content.toRequestBody(contentType),
            composeEntity.contentType.toRequestBody(contentType),
            multiAttachmentParts.orEmpty(),
            multiReferenceParts.orEmpty()
        ).flatMap { SaveToDraftFolderMapper(it) }
    }

    override fun getAppointmentsInRange(
        calendarId: String,
        inviteIds: List<String>?,
        startTime: Long,
        endTime: Long
    ): Single<List<EntityAppointmentItem>> {
        return yaaniAccountRestService.getAppointments(calendarId, inviteIds, startTime = startTime, endTime = endTime).map {
            GetAppointmentsConverter(calendarId, this).invoke(it)
        }
    }

    override fun sendMessage(composeEntity: ComposeEntity): Single<MessageSentResult> {
        val boundary = UuidGenerator.generate()
        val contentType = "multipart/form-data; boundary=--$boundary".toMediaType()

        // In `sendMessage`, the original remote id goes into the first field only when an existing
        // draft is being edited.
        val hasOriginalRemoteId =
            composeEntity.composeAction == ComposeAction.EDIT_DRAFT
        val originalRemoteId =
            if (hasOriginalRemoteId) composeEntity.originalRemoteId else ""

        val multiReferenceBody = buildReferenceParts(composeEntity.attachments)
        val multiReferenceParts = multiReferenceBody?.parts

        val multiAttachmentBody = buildAttachmentParts(composeEntity.attachments)
        val multiAttachmentParts = multiAttachmentBody?.parts

        // Falls back to an empty string when `composeAction` is null or the value read from it is
        // null.
        val replyActionName = composeEntity.composeAction?.rt.orEmpty()

        // Uses the same field order as `saveDraft`, with a reply-action field inserted before the
        // content type and `transactionId` passed raw at the end. Unlike `saveDraft`, the mapper
        // returns a plain value, so `map` is used.
        return yaaniAccountRestService.sendMessage(
            originalRemoteId.toRequestBody(contentType),
            composeEntity.from.toRequestBody(contentType),
            composeEntity.to.toRequestBody(contentType),
            composeEntity.cc.toRequestBody(contentType),
            composeEntity.bcc.toRequestBody(contentType),
            composeEntity.originalRemoteId.toRequestBody(contentType),
            composeEntity.subject.toRequestBody(contentType),
            composeEntity.content.toRequestBody(contentType),
            replyActionName.toRequestBody(contentType),
            composeEntity.contentType.toRequestBody(contentType),
            multiAttachmentParts.orEmpty(),
            multiReferenceParts.orEmpty(),
            composeEntity.transactionId
        ).map { SendMultipartMailMapper(it) }
    }

    private fun checkIdCount(ids: List<String>) {
        // `check` throws `IllegalStateException` with this message: 100 ids pass, 101 fail. The
        // callers run this before building the request, so the exception is thrown synchronously
        // rather than emitted.
        check(ids.size <= 100) { "list size cannot be larger than 100 for yaani api" }
    }

    private fun buildAttachmentParts(attachmentList: List<AttachmentListItem>): MultipartBody? {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Only regular file attachments are uploaded here. Reference parts and inline images are
        // left out.
        val attachments = attachmentList.filter {
            it.attachmentType != AttachmentType.REFERENCE &&
                    it.attachmentType != AttachmentType.INLINE_IMAGE
        }

        // Indexes count only the kept items. For example, [file A, reference R, inline I, file B]
        // yields `attach[0]`=A and `attach[1]`=B. Each part reads the file from `item.path` with
        // the item's MIME type and a sanitized file name.
        attachments.forEachIndexed { i, item ->
            builder.addFormDataPart(
                "attach[$i]",
                AttachmentFileHelper.sanitizeFileName(item.name),
                File(item.path).asRequestBody(item.mimeType.toMediaType())
            )
        }

        // Null means that no file parts exist. Callers read `?.parts` and fall back to an empty
        // list.
        return if (attachments.isNotEmpty()) {
            builder.build()
        } else {
            null
        }
    }

    private fun buildReferenceParts(attachmentList: List<AttachmentListItem>): MultipartBody? {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // References are sent by id only, as `parts[0]`, `parts[1]` and so on, numbered among the
        // references alone.
        val withReferences = attachmentList.filter {
            it.attachmentType == AttachmentType.REFERENCE
        }
        withReferences.forEachIndexed { i, item ->
            builder.addFormDataPart("parts[$i]", item.id)
        }
        return if (withReferences.isNotEmpty()) {
            builder.build()
        } else {
            null
        }
    }

    private fun buildPhotoPart(file: File?): MultipartBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val mapj = URLConnection.getFileNameMap()
        // The MIME type is looked up from the file name's extension through the JDK file-name map.
        // No file content is read for this.
        val mime = mapj.getContentTypeFor("file://${file?.absolutePath}")
        // Produces a form with exactly one part, named `photo`. `uploadAccountFile` takes it with
        // `part(0)`.
        builder.addFormDataPart("photo", file?.name, file!!.asRequestBody(mime!!.toMediaTypeOrNull()))
        return builder.build()
    }

    override fun moveMessages(
        ids: List<String>,
        sourceFolderId: String,
        destinationFolderId: String
    ): Single<List<String>> {
        val folderIdValue = destinationFolderId.toInt()
        // Both conversions run before the request is built, so non-numeric ids throw
        // `NumberFormatException` at call time.
        val messageIdValues = ids.map { it.toInt() }
        val request = MoveMessagesRequest(folderIdValue, messageIdValues)
        // After the move completes, the same ids that were passed in are emitted. A failure of the
        // move fails the `Single`.
        return yaaniAccountRestService.moveMessages(request)
            .andThen(Single.just(ids))
    }

    // Blocking marks the senders' addresses as spam; no message ids are sent.
    override fun blockUsers(emails: List<String>): Completable {
        return yaaniAccountRestService.markMessagesAsSpam(
            MarkAsSpamMessagesRequest(
                emptyList(),
                emails
            )
        )
    }

    override fun changePassword(
        newPassword: String,
        newPasswordAgain: String,
        oldPassword: String,
    ): Single<ChangePasswordResult> {
        val request = ChangePasswordRequest(newPassword, newPasswordAgain, oldPassword)
        return yaaniAccountRestService.changePassword(request).map {
            // The service reply is converted in two steps: first by `toContactSyncState()`, then
            // by `toChangePasswordResult()`.
            it.toContactSyncState().toChangePasswordResult()
        }
    }

    override fun markMessageAsRead(
        ids: List<String>,
        folderId: String
    ): Completable {
        // A single id uses the single-message read endpoint; several ids use the bulk endpoint,
        // through `requestDependingOnIdCount`.
        return requestDependingOnIdCount(
            ids = ids,
            folderId = folderId,
            singleIdRequest = {
                yaaniAccountRestService.markMessageRead(MessageRequest(ids.first().toInt()))
            },
            bulkOperation = {
                yaaniAccountRestService.markMessagesRead(
                    MultipleMessageRequest(
                        ids.map { it.toInt() }
                    )
                )
            }
        )
    }

    override fun checkTransactionId(transactionId: String): Single<CheckTransactionIdResult> {
        // The reply for the given transaction id is turned into a `CheckTransactionIdResult` by
        // `CheckTransactionIdConverter`.
        return yaaniAccountRestService.checkTransaction(transactionId).map {
            CheckTransactionIdConverter(it)
        }
    }

    override fun flagMessages(ids: List<String>, folderId: String): Completable {
        // Follows the same single-or-bulk split as marking messages read, with the flag endpoints.
        return requestDependingOnIdCount(
            ids = ids,
            folderId = folderId,
            singleIdRequest = {
                yaaniAccountRestService.flagMessage(MessageRequest(ids.first().toInt()))
            },
            bulkOperation = {
                yaaniAccountRestService.flagMessages(
                    MultipleMessageRequest(
                        ids.map { it.toInt() }
                    )
                )
            }
        )
    }

    override fun sendVerificationCodeExistingAccount(
        email: String,
        action: VerificationCodeAction,
        recoveryOptions: List<Pair<String, String>>,
        captchaId: String?,
        captchaAnswer: String?,
    ): Single<SendVerificationCodeResult> {
        val actionName = action.actionName
        // Each pair becomes a `RecoveryOptions`, with `first` as its first argument and `second`
        // as its second, keeping list order.
        val recoveryOptionList = recoveryOptions.map { RecoveryOptions(it.first, it.second) }
        return yaaniAccountRestService.sendVerificationCode(
            SendVerificationCodeRequest(
                email,
                actionName,
                recoveryOptionList,
                captchaId,
                captchaAnswer
            ),
        ).map {
            it.toSendVerificationCodeResult()
        }
    }

    private fun isHttpUrl(url: String) = url.startsWith("http") || url.startsWith("https")

    override fun downloadInlineImage(url: String, allAttachments: List<AttachmentListItem>): Single<InlineImageDownloadItem> {
        // A URL such as "cid:abc" fails here as an error `Single` carrying
        // `UnsupportedInlineImageDownloadException`. No request is made.
        if (!isHttpUrl(url)) {
            AppLogger.info("resolveInlineImageUrl: downloadUrl is not valid")
            return Single.error(UnsupportedInlineImageDownloadException())
        } else {
            AppLogger.info("resolveInlineImageUrl: Resolving url of $url")
        }

        // The `refer_id` query parameter decides the path. Without it the URL is used as is; with
        // it, the URL must be matched to an inline attachment.
        val referIdParameter = Uri.parse(url).getQueryParameter("refer_id")

        AppLogger.info("resolveInlineImageUrl: refer_id is $referIdParameter")

        if (referIdParameter == null) {
            AppLogger.info("resolveInlineImageUrl: refer_id is null, using the link directly.")
            val fileId = url.split("/").lastOrNull()
            return Single.just(
                InlineImageDownloadItem(
                    filename = fileId.orEmpty(),
                    downloadUrl = url
                )
            )
        }

        // Only inline-image attachments are searched, and the first one whose `contentId` equals
        // `refer_id` is chosen.
        val attachments = allAttachments.filter { it.attachmentType == AttachmentType.INLINE_IMAGE }
        val attachment = attachments.firstOrNull { it.contentId == referIdParameter }
        val refId = attachment?.link
        val filename = attachment?.name

        // When no inline attachment matches, or the match has no link, the result is an error and
        // no request is sent.
        return if (refId == null) {
            AppLogger.info("resolveInlineImageUrl: downloadUrl is null, skipping the resolving")
            Single.error(Throwable("Download URL is empty"))
        } else {
            AppLogger.info("resolveInlineImageUrl: It's a yaanimail inline image, sending network request to resolve. Download url: $refId")
            val urlPath = Uri.parse(url)
                .buildUpon()
                .appendPath("_auth")
                .build()
                .toString()
            // The matched attachment, its name and the `refer_id` value are handed to
            // `InlineImageDownloadItemMapper` along with the resolve reply.
            yaaniAccountRestService.resolveAttachmentUrl(urlPath).map {
                InlineImageDownloadItemMapper(
                    fileName = filename,
                    referId = referIdParameter,
                    attachmentItem = attachment
                ).invoke(it)
            }
        }
    }

    override suspend fun updateAutoReply(autoReply: SettingsAutoReply): Response<Unit> {
        // When enabled, every auto-reply field is converted through `toSettingsRequest` and logged
        // before being sent.
        return if (autoReply.isEnabled) {
            val settingsRequest = autoReply.toSettingsRequest()
            AppLogger.info("Updating user settings: $settingsRequest")
            yaaniAccountRestService.updateSettings(settingsRequest)
        } else {
            // When disabled, only the first constructor argument of the settings request is set,
            // to 0. Nothing else is converted.
            val settingsRequest = SettingsRequest(0)
            yaaniAccountRestService.updateSettings(settingsRequest)
        }
    }

    /**
     * The body is a one-entry map under the key `notification_type`.
     */
    override suspend fun updateNotificationType(notificationType: Int): Response<Unit> =
        yaaniAccountRestService.updateNotificationSettings(mapOf("notification_type" to notificationType))

    // Unblocking sends only the addresses; the message ids are not part of the request.
    override fun unblockUsers(ids: List<String>, emailAddress: List<String>): Completable {
        // The addresses are wrapped in one request; the result completes when the service call
        // completes.
        val request= UnblockUserRequest(emailAddress)
        return yaaniAccountRestService.unblockSender(request)
    }

    override fun moveSpamToInbox(ids: List<String>): Single<List<String>> {
        // Unlike the other message operations, ids are sent as strings without `toInt`. The spam
        // folder id is what is given to the missing-message mapper. After completion, the input
        // ids are emitted.
        return requestDependingOnIdCount(
            ids = ids,
            folderId = MailFolder.fromId(MailFolder.SPAM),
            singleIdRequest = {
                yaaniAccountRestService.unmarkSpamMessage(
                    body = UnmarkAsSpamMessageRequest(ids.first())
                )
            },
            bulkOperation = {
                yaaniAccountRestService.unmarkSpamMessages(
                    body = UnmarkAsSpamMessagesRequest(ids)
                )
            }
        ).andThen(Single.just(ids))
    }

    override fun downloadAttachment(attachmentListItem: AttachmentListItem): Single<ByteArray> {
        AppLogger.debug("getPreviewAttachment: $attachmentListItem")
        // The link is parsed and rebuilt unchanged, with no `_auth` segment, unlike
        // `fetchAttachment`. The raw bytes are produced by `DownloadPreviewAttachmentConverter`.
        val downloadUrlPath = Uri.parse(attachmentListItem.link).buildUpon().build().toString()
        return yaaniAccountRestService.downloadAttachment(downloadUrlPath).map { response ->
            DownloadPreviewAttachmentConverter(response)
        }
    }

    /**
     * Permanent delete. The interface gives no folder, so a missing single message is reported
     * against the trash folder, where permanent deletes are made.
     */
    override fun deleteMessages(ids: List<String>): Single<List<String>> {
        // Follows the single-or-bulk split. On success the input ids are emitted unchanged.
        return requestDependingOnIdCount(
            ids = ids,
            folderId = MailFolder.fromId(MailFolder.TRASH),
            singleIdRequest = {
                yaaniAccountRestService.deleteMessage(
                    MessageRequest(ids.first().toInt())
                )
            },
            bulkOperation = {
                yaaniAccountRestService.deleteMessages(
                    MultipleMessageRequest(
                        ids.map { it.toInt() }
                    )
                )
            }
        ).andThen(Single.just(ids))
    }

    override fun moveToTrash(
        ids: List<String>,
        sourceFolderId: String
    ): Single<List<String>> {
        // The source folder goes to the helper, which uses it for the single-id reply mapping. The
        // trashed ids are emitted afterwards.
        return requestDependingOnIdCount(
            ids = ids,
            folderId = sourceFolderId,
            singleIdRequest = {
                yaaniAccountRestService.trashMessage(
                    MessageRequest(ids.first().toInt())
                )
            },
            bulkOperation = {
                yaaniAccountRestService.trashMessages(
                    MultipleMessageRequest(
                        ids.map { it.toInt() }
                    )
                )
            }
        ).andThen(Single.just(ids))
    }

    // Logging out is the account's closing operation.
    override fun operation(): Completable {
        // The logout reply is turned into a `Completable` by `LogoutConverter`, and completion or
        // failure follows from that.
        return yaaniAccountRestService.logout().flatMapCompletable {
            LogoutConverter(it)
        }
    }

    // The profile's photo removal (AccountRepository.signOut, called only by deleteProfilePhoto).
    override fun getSyncFlow(): Completable = yaaniAccountRestService.deleteSettingsPhoto()

    override fun getSettings(accountId: String): Single<SettingsResponse> {
        AppLogger.info("Getting user settings")
        return yaaniAccountRestService.getSettings()
    }

    override fun getBulkAppointmentDetails(appointmentDetailRequest: List<BulkAppointmentDetailRequest>): Single<List<AppointmentDetailResponse>> {
        // Requests are sent in chunks of at most 100. For example, 250 requests give chunks of
        // 100, 100 and 50. `toList` collects the chunk results, and `flatten` joins them into one
        // list. `flatMap` merges chunk replies as they arrive, so their order is not tied to chunk
        // order.
        return Flowable.fromIterable(appointmentDetailRequest.chunked(100))
            .flatMap { chunk ->
                yaaniAccountRestService.getAppointmentDetails(chunk)
                    .onErrorReturn { throwable: Throwable ->
                        AppLogger.error(throwable, "getBulkAppointmentDetails part request failed")
                        // A failed chunk is logged and contributes an empty list. For example, if
                        // the second of three chunks fails, its 100 entries are simply missing,
                        // and the overall `Single` still succeeds.
                        emptyList<AppointmentDetailResponse>()
                    }
                    .toFlowable()
            }
            .toList()
            .map { results -> results.flatten() }
    }

    override fun getUpdatedMessages(
        sinceTime: Long,
        offset: Int,
        limit: Int
    ): Single<DiffItemModel> {
        // `offset` and `limit` page through the diff. The converter returns a `Single`, hence
        // `flatMap`.
        return yaaniAccountRestService.getMailDiff(
            startTime = sinceTime,
            offset = offset,
            limit = limit
        ).flatMap {
            // sinceTime is passed both as the start time and to the mapper.
            DiffConverter(sinceTime).invoke(it)
        }
    }

    override fun getLocaleConfig(type: String, locale: String): Single<EulaState> {
        // The requested type and locale are passed as named parameters, and the reply is turned
        // into an `EulaState`.
        return yaaniAccountRestService.getEulas(
            type = type,
            locale = locale
        ).map {
            it.toEulaState()
        }
    }

    override fun autoComplete(query: String, isContactPermissionGranted: Boolean): Single<List<AutoCompleteResponse>> {
        AppLogger.info("Will send auto complete request for $query")
        return yaaniAccountRestService.autoComplete(
            query = query
        )
    }

    override fun createFolder(folderName: String): Single<FolderCreateState> {
        val request = CreateFolderRequest(folderName)
        // The folder name is wrapped in a request, and the reply is converted by
        // `CreateFolderConverter`.
        return yaaniAccountRestService.createFolder(request).map {
            CreateFolderConverter(it)
        }
    }

    override fun getBlockedUsers(): Single<List<BlockedUsersResponse>> {
        return yaaniAccountRestService.getBlockedSenders()
    }

    override fun saveAttachment(
        folderId: String,
        messageId: String,
        attachmentDownloadItem: AttachmentDownloadItem
    ) {
        // Returns nothing to the caller. Saving is handed entirely to `AttachmentDownloader` with
        // the stored context.
        AttachmentDownloader.downloadAttachment(context, attachmentDownloadItem)
    }

    override fun getCalendarEvents(
        starTime: Long,
        offset: Int,
        limit: Int
    ): Single<CalendarDiffResponse> {
        return yaaniAccountRestService.getCalendarDiff(
            startTime = starTime,
            offset = offset,
            limit = limit
        ).map {
            // The converter receives the requested start time and page limit along with the reply.
            CalendarDiffConverter(starTime, limit).invoke(it)
        }
    }

    override fun checkPassword(password: String): Single<CheckPasswordRestResult> {
        val request = CheckPasswordAndCloseAccountRequest(password)
        // Checking the password uses the same request type as closing the account, each holding
        // only the password.
        return yaaniAccountRestService.checkPassword(request).map {
            CheckPasswordConverter(it)
        }
    }

    override fun getCloseAccountFlow(): Completable {
        // The returned `Completable` is the service's `validateOtherEmail` call unchanged.
        return yaaniAccountRestService.validateOtherEmail()
    }

    override fun unflagMessages(
        ids: List<String>,
        folderId: String
    ): Completable {
        // Unflagging uses the same single-or-bulk split as flagging.
        return requestDependingOnIdCount(
            ids = ids,
            folderId = folderId,
            singleIdRequest = {
                yaaniAccountRestService.unflagMessage(MessageRequest(ids.first().toInt()))
            },
            bulkOperation = {
                yaaniAccountRestService.unflagMessages(
                    MultipleMessageRequest(ids.map { it.toInt() })
                )
            }
        )
    }

    override fun answerInvitation(calendarAnswerInvitationRequest: CalendarAnswerInvitationRequest): Single<SessionState> {
        // The invitation answer reply is mapped to a `SessionState`.
        return yaaniAccountRestService.answerInvitation(calendarAnswerInvitationRequest).map {
            it.toSessionState()
        }
    }

    override fun proposeNewTime(request: appointments.ProposeNewTimeRequest): Single<SessionState> {
        // Proposing a new time maps its reply to a `SessionState` in the same way as answering an
        // invitation.
        return yaaniAccountRestService.proposeNewTime(request).map {
            it.toSessionState()
        }
    }

    override fun closeAccount(password: String): Single<CloseAccountRestResult> {
        val request = CheckPasswordAndCloseAccountRequest(password)
        // Sends the password again in a `CheckPasswordAndCloseAccountRequest`. The reply is
        // converted by `CloseAccountConverter`.
        return yaaniAccountRestService.closeAccount(request).map {
            CloseAccountConverter(it)
        }
    }

    /**
     * A suspend call that returns the service's token response as is, with no mapping.
     */
    override suspend fun refreshToken(): RefreshTokenResponse {
        return yaaniAccountRestService.refreshToken()
    }

    override fun markAsUnread(
        ids: List<String>,
        folderId: String
    ): Completable {
        // Marking unread uses the same single-or-bulk split as marking read.
        return requestDependingOnIdCount(
            ids = ids,
            folderId = folderId,
            singleIdRequest = {
                yaaniAccountRestService.markUnread(
                    MessageRequest(ids.first().toInt())
                )
            },
            bulkOperation = {
                yaaniAccountRestService.markUnreadMessages(
                    MultipleMessageRequest(ids.map { it.toInt() })
                )
            }
        )
    }

    override fun updateAppointment(updateAppointmentRequest: UpdateAppointmentRequest): Observable<AppointmentUpdateResult> {
        // The only appointment call that returns an `Observable`. Each emitted reply is mapped
        // separately.
        return yaaniAccountRestService.updateAppointment(updateAppointmentRequest).map {
            it.toAppointmentUpdateResult()
        }
    }

    override fun getAccountConfig(): Single<AccountConfigResponse> {
        return yaaniAccountRestService.getAccountConfig()
    }

    override fun getCalendarItems(): Single<List<CalendarItemResponse>> {
        return yaaniAccountRestService.getCalendars()
    }

    /**
     * The forward reply is turned into a `SignatureState` by its extension.
     */
    override fun forwardAppointment(forwardAppointmentRequest: ForwardAppointmentRequest): Single<SignatureState> {
        return yaaniAccountRestService.forwardAppointment(forwardAppointmentRequest).map {
            it.toSignatureState()
        }
    }

    /**
     * The creation reply is turned into an `AppointmentInviteState`.
     */
    override fun createAppointment(createAppointmentRequest: CreateAppointmentRequest): Single<AppointmentInviteState> {
        return yaaniAccountRestService.createAppointment(createAppointmentRequest).map {
            it.toAppointmentInviteState()
        }
    }

    override fun getFolders(): Single<List<EntityFolder>> {
        return yaaniAccountRestService.getFolders().map {
            // The folder list reply is turned into folder entities by `FoldersConverter`.
            FoldersConverter(it)
        }
    }

    override fun isAccountVerified(): Single<Boolean> {
        // A response without the field counts as not verified.
        return yaaniAccountRestService.getRecoveryReminder().map {
            RecoveryReminderNeedMapper(it) ?: false
        }
    }

    override fun sendFeedback(
        file: File,
        userMessage: String,
        isInternal: Int
    ): Completable {
        AppLogger.info("Sending feedback")
        // The log file is always sent under the form name `file`, with the file name "logs.txt"
        // and type text/plain, whatever the file is actually called.
        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val filePart = file.asRequestBody("text/plain".toMediaType())
        multipartBuilder.addFormDataPart(
            "file",
            "logs.txt",
            filePart
        )

        // The user's message is a separate text/plain body, not a form part of the multipart
        // builder.
        val messagePart = userMessage.toRequestBody("text/plain".toMediaType())

        val attachmentPart = multipartBuilder.build().parts
        // Only the built parts list is passed. `isInternal` goes through as the given `Int`.
        return yaaniAccountRestService.submitSupportForm(
            attachmentPart,
            messagePart,
            isInternal
        )
    }

    override fun uploadAccountFile(file: File): Completable {
        // Sends the single `photo` part built by `buildPhotoPart`.
        return yaaniAccountRestService.uploadSettingsPhoto(buildPhotoPart(file).part(0))
    }

    override fun getMessageDetails(
        messageIds: List<String>,
        folderId: String?
    ): Single<List<SingleMessageDetailRestResponse>> {
        checkIdCount(messageIds)
        // Each returned detail is copied with `requestOwnerAccountId` set to this client's
        // `accountId`, so callers can tell which account fetched it.
        return yaaniAccountRestService.getMessageDetails(
            body = MultipleMessageRequest(messageIds.map { it.toInt() })
        ).map { list ->
            list.map { response -> response.copy(requestOwnerAccountId = accountId) }
        }
    }

    override fun saveInlineImage(folderId: String, messageId: String, inlineImageDownloadItem: InlineImageDownloadItem) {
        // Like `saveAttachment`, this delegates to `AttachmentDownloader` with the stored context
        // and returns nothing.
        AttachmentDownloader.downloadInlineImage(context, inlineImageDownloadItem)
    }

    override fun deleteFolder(folderId: String): Completable {
        // A non-numeric `folderId` throws `NumberFormatException` before any request is made.
        return yaaniAccountRestService.deleteFolder(folderId.toInt())
    }

    override fun emptyFolder(folderId: String): Completable {
        return yaaniAccountRestService.emptyFolder(folderId.toInt())
    }

    override fun getMessages(messageIds: List<String>): Single<List<MailEntity>> {
        // Allows at most 100 ids. Each metadata item is mapped to a `MailEntity` with this
        // client's `dateTimeProvider` and an empty string as the third argument.
        checkIdCount(messageIds)
        return yaaniAccountRestService.getMessageMetadata(
            MetadataRequest(messageIds.map { it.toInt() })
        ).map { list -> list.map { toMailEntity(it, dateTimeProvider, "") } }
    }

    /**
     * The folder id is converted with `toInt`, the time range is left null, and the page `offset`
     * is given to `MessageListConverter` along with this client.
     */
    override fun searchMessages(
        folderId: String,
        searchQuery: String,
        filters: List<ListFilterOption>,
        offset: Int,
        limit: Int
    ): Single<MailListResult> {
        // A filter that is not chosen is sent as null, so it does not narrow the list.
        return yaaniAccountRestService.getMessageList(
            folderId = folderId.toInt(),
            limit = limit,
            offset = offset,
            query = searchQuery,
            flag = filters.contains(ListFilterOption.FLAGGED).takeIf { it },
            attachment = filters.contains(ListFilterOption.ATTACHMENT).takeIf { it },
            unread = filters.contains(ListFilterOption.UNREAD).takeIf { it },
            startTime = null,
            endTime = null
        ).map { MessageListConverter(offset, this).invoke(it) }
    }

    // The gateway has no endpoints for these; the REST account does not offer them.
    override fun copyMessages(ids: List<String>, sourceFolderId: String): Single<List<String>> =
        Single.error(UnsupportedOperationException("copyMessages"))

    /**
     * The error is delivered when the result is subscribed to; the call itself does not throw.
     */
    override fun archiveMessages(ids: List<String>, folderId: String): Completable =
        Completable.error(UnsupportedOperationException("archiveMessages"))

    override fun restoreMessages(ids: List<String>, folderId: String): Completable =
        Completable.error(UnsupportedOperationException("restoreMessages"))

    override suspend fun getAiLimitInfo(): models.AiLimitInfo {
        // A suspend call that returns the service's AI limit info unchanged.
        return yaaniAccountRestService.getAiLimitInfo()
    }

    /**
     * Auto-reply settings as the settings endpoint takes them: flags as 0/1 and the dates as epoch
     * seconds, sent only when the reply is limited to a date range.
     */
    private fun SettingsAutoReply.toSettingsRequest(): SettingsRequest {
        // A local helper that writes a `Boolean` as 1 or 0.
        fun Boolean.asInt() = if (this) 1 else 0
        // `timezone` is taken from the date-range settings even when the date range is disabled.
        // The outside-hours message and its flags are always sent.
        return SettingsRequest(
            isAutoReplyEnabled = isEnabled.asInt(),
            autoReplyMessage = message,
            isAutoReplyBetween = between.isEnabled.asInt(),
            autoReplyStart = if (between.isEnabled) between.startDateTime.toEpochSecond().toInt() else null,
            autoReplyEnd = if (between.isEnabled) between.endDateTime.toEpochSecond().toInt() else null,
            isOutsideEnabled = outside.isEnabled.asInt(),
            isOutsideMessageDifferent = outside.isDifferent.asInt(),
            outsideMessage = outside.message,
            timezone = between.timeZone
        )
    }
}
