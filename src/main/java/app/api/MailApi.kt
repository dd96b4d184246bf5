/*
 * Declares the HTTP endpoints the app calls for mail, folders, spam, settings, account, token and
 * calendar operations, as a Retrofit interface whose implementation Retrofit generates, so each
 * method is exactly one request built only from its annotations. The return type decides error
 * handling: Single<Response<T>> and suspend Response<T> hand back every HTTP status for the caller
 * to check, while Completable, plain Single<T> and plain suspend results end with an error on a
 * non-2xx status. RxJava methods send nothing until subscribed, and suspend methods run when
 * called from a coroutine. Paths without a leading slash resolve against the base URL Retrofit is
 * built with.
 */
package app.api

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.requests.AccountUpdateRequest
import com.sysabex.yaaniemail.data.requests.AppointmentSnoozeRequest
import com.sysabex.yaaniemail.data.requests.BulkAppointmentDetailRequest
import com.sysabex.yaaniemail.data.requests.CalendarAnswerInvitationRequest
import com.sysabex.yaaniemail.data.requests.CancelAppointmentRequest
import com.sysabex.yaaniemail.data.requests.CreateAppointmentRequest
import com.sysabex.yaaniemail.data.requests.ForwardAppointmentRequest
import com.sysabex.yaaniemail.data.requests.UpdateAppointmentRequest
import com.sysabex.yaaniemail.data.responses.AccountConfigResponse
import com.sysabex.yaaniemail.data.responses.AccountInfoResponse
import com.sysabex.yaaniemail.data.responses.AccountUpdateRestResponse
import com.sysabex.yaaniemail.data.responses.AppointmentDetailResponse
import com.sysabex.yaaniemail.data.responses.AppointmentItemResponse
import com.sysabex.yaaniemail.data.responses.AutoCompleteResponse
import com.sysabex.yaaniemail.data.responses.BlockedUsersResponse
import com.sysabex.yaaniemail.data.responses.CalendarDiffItemResponse
import com.sysabex.yaaniemail.data.responses.CalendarItemResponse
import com.sysabex.yaaniemail.data.responses.CreateAppointmentResponse
import com.sysabex.yaaniemail.model.DiffItemResponse
import com.sysabex.yaaniemail.data.responses.GetLatestEulasResponse
import com.sysabex.yaaniemail.data.responses.RefreshTokenResponse
import com.sysabex.yaaniemail.data.responses.SettingsResponse
import com.sysabex.yaaniemail.data.responses.SingleMessageDetailRestResponse
import com.sysabex.yaaniemail.data.responses.UpdateAppointmentResponse
import com.sysabex.yaaniemail.data.types.ListOrderType
import com.sysabex.yaaniemail.network.request.AdvancedSearchRequest
import com.sysabex.yaaniemail.network.request.ChangePasswordRequest
import com.sysabex.yaaniemail.network.request.CheckPasswordAndCloseAccountRequest
import com.sysabex.yaaniemail.network.request.CreateFolderRequest
import com.sysabex.yaaniemail.network.request.MarkAsSpamMessageRequest
import com.sysabex.yaaniemail.network.request.MarkAsSpamMessagesRequest
import com.sysabex.yaaniemail.services.network.request.MessageRequest
import com.sysabex.yaaniemail.network.request.MetadataRequest
import com.sysabex.yaaniemail.network.request.MoveMessagesRequest
import com.sysabex.yaaniemail.services.network.request.MultipleMessageRequest
import com.sysabex.yaaniemail.network.request.RenameFolderRequest
import com.sysabex.yaaniemail.network.request.SendVerificationCodeRequest
import com.sysabex.yaaniemail.network.request.UnblockUserRequest
import com.sysabex.yaaniemail.services.network.request.UnmarkAsSpamMessageRequest
import com.sysabex.yaaniemail.network.request.UnmarkAsSpamMessagesRequest
import com.sysabex.yaaniemail.network.requestoptions.ListOrderOption
import com.sysabex.yaaniemail.network.requestoptions.MessageListingType
import com.sysabex.yaaniemail.network.response.AccountAddRecoveryReminderResponse
import com.sysabex.yaaniemail.services.network.response.AttachmentUrlResolveResponse
import com.sysabex.yaaniemail.network.response.CreateFolderResponse
import com.sysabex.yaaniemail.services.network.response.MailItemCreateResponse
import com.sysabex.yaaniemail.network.response.MailListItemResponse
import com.sysabex.yaaniemail.network.response.SettingsRequest
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Kotlin fills in default arguments, such as getMessageList's listing type, order type and order,
 * before the proxied call, so callers may omit them. Its nullable filters (flag, attachment,
 * unread, starttime, endtime) are left out of the query string entirely when null rather than sent
 * empty.
 */
interface MailApi {

    // ===== Mails =====

    @GET("emails/messages")
    fun getMessageList(
        @Query("folder_id") folderId: Int,
        @Query("limit") limit: Int,
        @Query("message_listing_type") listingType: String = MessageListingType.MESSAGE.value,
        @Query("offset") offset: Int,
        @Query("search") query: String,
        @Query("order_type") orderType: String = ListOrderType.DESC.value,
        @Query("order") order: String = ListOrderOption.getDefault().value,
        @Query("flag") flag: Boolean?,
        @Query("attachment") attachment: Boolean?,
        @Query("unread") unread: Boolean?,
        @Query("starttime") startTime: Int?,
        @Query("endtime") endTime: Int?
    ): Single<Response<List<MailListItemResponse>>>

    /**
     * Single-message form of the unread endpoint. It shares its path with markUnreadMessages but
     * takes a MessageRequest and returns the Response, so a non-2xx status reaches the caller as a
     * value rather than as an error.
     */
    @PUT("emails/messages/unread")
    fun markUnread(
        @Body body: MessageRequest,
    ): Single<Response<Any>>

    /**
     * Same pattern as markUnread, with one MessageRequest and a raw Response; flagMessages sends
     * the bulk body to this path.
     */
    @PUT("emails/messages/flag")
    fun flagMessage(
        @Body body: MessageRequest,
    ): Single<Response<Any>>

    /**
     * Single-message unflag; the status is read from the returned Response.
     */
    @PUT("emails/messages/unflag")
    fun unflagMessage(
        @Body body: MessageRequest,
    ): Single<Response<Any>>

    /**
     * Single-message trash on the path also used by trashMessages.
     */
    @PUT("emails/messages/trash")
    fun trashMessage(
        @Body body: MessageRequest,
    ): Single<Response<Any>>

    /**
     * Uses PUT, not DELETE, and shares its path with deleteMessages.
     */
    @PUT("emails/messages/delete")
    fun deleteMessage(
        @Body body: MessageRequest,
    ): Single<Response<Any>>

    /**
     * Single-message read; markMessagesRead posts the bulk body to the same path.
     */
    @PUT("emails/messages/read")
    fun markMessageRead(
        @Body body: MessageRequest,
    ): Single<Response<Any>>

    /**
     * Bulk counterpart of deleteMessage. As a Completable it discards any response body and fails
     * on a non-2xx status, so the caller learns only success or failure.
     */
    @PUT("emails/messages/delete")
    fun deleteMessages(
        @Body body: MultipleMessageRequest,
    ): Completable

    /**
     * Bulk trash with the same Completable semantics as deleteMessages.
     */
    @PUT("emails/messages/trash")
    fun trashMessages(
        @Body body: MultipleMessageRequest,
    ): Completable

    /**
     * Bulk read; an error status surfaces through onError.
     */
    @PUT("emails/messages/read")
    fun markMessagesRead(
        @Body body: MultipleMessageRequest,
    ): Completable

    /**
     * Bulk unread on the path shared with markUnread.
     */
    @PUT("emails/messages/unread")
    fun markUnreadMessages(
        @Body body: MultipleMessageRequest,
    ): Completable

    /**
     * Bulk flag on the path shared with flagMessage.
     */
    @PUT("emails/messages/flag")
    fun flagMessages(
        @Body body: MultipleMessageRequest,
    ): Completable

    /**
     * Bulk unflag on the path shared with unflagMessage.
     */
    @PUT("emails/messages/unflag")
    fun unflagMessages(
        @Body body: MultipleMessageRequest,
    ): Completable

    /**
     * The id is substituted into the path segment, for example folderId 42 becomes
     * emails/folders/42/delete, and the DELETE carries no body.
     */
    @DELETE("emails/folders/{folder_id}/delete")
    fun deleteFolder(
        @Path("folder_id") folderId: Int
    ): Completable

    /**
     * Same path scheme as deleteFolder with the empty suffix, so the folder is addressed by id
     * only.
     */
    @DELETE("emails/folders/{folder_id}/empty")
    fun emptyFolder(
        @Path("folder_id") folderId: Int
    ): Completable

    /**
     * Keeps the raw ResponseBody inside Response, so an error body stays readable.
     */
    @PUT("emails/folders/rename")
    fun renameFolder(
        @Body body: RenameFolderRequest,
    ): Single<Response<ResponseBody>>

    /**
     * POST so the lookup can carry a body. The list is decoded directly, so a non-2xx status ends
     * the Single with an error.
     */
    @POST("emails/messages/metadata")
    fun getMessageMetadata(
        @Body body: MetadataRequest,
    ): Single<List<MailListItemResponse>>

    /**
     * Completable, so no per-message result is returned.
     */
    @PUT("emails/messages/move")
    fun moveMessages(
        @Body body: MoveMessagesRequest,
    ): Completable

    @POST("emails/messages/savedrafts")
    @Streaming
    @Multipart
    fun saveDraft(
        @Part("id") id: RequestBody,
        @Part("from") from: RequestBody,
        @Part("to") to: RequestBody,
        @Part("cc") cc: RequestBody,
        @Part("bcc") bcc: RequestBody,
        @Part("origid") origid: RequestBody,
        @Part("subject") subject: RequestBody,
        @Part("content") content: RequestBody,
        @Part("content_type") contentType: RequestBody,
        @Part attachments: List<MultipartBody.Part>,
        @Part parts: List<MultipartBody.Part>,
    ): Single<Response<MailItemCreateResponse>>

    /**
     * Builds the same multipart form as saveDraft plus the rt part, which Retrofit omits when
     * null. The transaction id goes out as the X-YM-Transaction-Id header; checkTransaction also
     * takes a transaction id, in its path.
     */
    @POST("emails/messages/send")
    @Multipart
    @Streaming
    fun sendMessage(
        @Part("id") id: RequestBody,
        @Part("from") from: RequestBody,
        @Part("to") to: RequestBody,
        @Part("cc") cc: RequestBody,
        @Part("bcc") bcc: RequestBody,
        @Part("origid") origid: RequestBody,
        @Part("subject") subject: RequestBody,
        @Part("content") content: RequestBody,
        @Part("rt") rt: RequestBody?,
        @Part("content_type") contentType: RequestBody,
        @Part attachments: List<MultipartBody.Part>,
        @Part parts: List<MultipartBody.Part>,
        @Header("X-YM-Transaction-Id") transactionID: String,
    ): Single<Response<MailItemCreateResponse>>

    /**
     * Details for several messages in one POST; a non-2xx status becomes an error because the list
     * is decoded directly.
     */
    @POST("emails/messages/details")
    fun getMessageDetails(
        @Body body: MultipleMessageRequest,
    ): Single<List<SingleMessageDetailRestResponse>>

    /**
     * As a suspend function returning Response, it does not throw for a non-2xx status; only
     * transport or decoding failures throw.
     */
    @POST("emails/messages/search")
    suspend fun search(
        @Body request: AdvancedSearchRequest,
    ): Response<List<MailListItemResponse>>

    @GET
    fun resolveAttachmentUrl(
        @Url resolveUrl: String,
    ): Single<Response<AttachmentUrlResolveResponse>>

    @GET
    fun downloadAttachment(
        @Url attachmentUrl: String,
    ): Single<okhttp3.ResponseBody>

    // ===== Diffs =====

    @GET("emails/diff")
    fun getMailDiff(
        @Query("starttime") startTime: Long,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Single<Response<List<DiffItemResponse>>>

    // ===== Folders =====

    //Create Folder
    @POST("emails/folders/create")
    fun createFolder(
        @Body body: CreateFolderRequest,
    ): Single<Response<CreateFolderResponse>>

    // Get Folders
    @GET("emails/folders?same-level=1")
    fun getFolders(): Single<List<EntityFolder>>

    // ===== Spam =====
    @PUT("emails/messages/spam")
    fun markMessagesAsSpam(
        @Body body: MarkAsSpamMessagesRequest,
    ): Completable

    /**
     * Bulk unspam; failure arrives through onError.
     */
    @PUT("emails/messages/unspam")
    fun unmarkSpamMessages(
        @Body body: UnmarkAsSpamMessagesRequest,
    ): Completable

    /**
     * Single-message spam on the same path as markMessagesAsSpam, returning the Response for
     * status checks.
     */
    @PUT("emails/messages/spam")
    fun markSpamMessage(
        @Body body: MarkAsSpamMessageRequest
    ): Single<Response<Any>>

    /**
     * Single-message unspam, paired with unmarkSpamMessages on the same path.
     */
    @PUT("emails/messages/unspam")
    fun unmarkSpamMessage(
        @Body body: UnmarkAsSpamMessageRequest
    ): Single<Response<Any>>

    // ===== Auto Complete =====
    @GET("emails/messages/autocomplete")
    fun autoComplete(
       @Header("Accept") v2Header: String = "application/x.yaanimail.v2+json",
       @Query("search") query: String,
    ): Single<List<AutoCompleteResponse>>

    // ===== Transactions =====
    @GET("emails/check-transaction/{transactionId}")
    fun checkTransaction(
        @Path("transactionId") transactionId: String,
    ): Single<Response<ResponseBody>>

    // ===== Settings =====
    @GET("emails/settings")
    fun getSettings(
    ): Single<SettingsResponse>

    /**
     * Response<Unit> discards the body and leaves the status to the caller.
     * updateNotificationSettings sends to the same path.
     */
    @PUT("emails/settings")
    suspend fun updateSettings(
        @Body body: SettingsRequest,
    ): Response<Unit>

    /**
     * The map is the whole request body, so only the keys placed in it are sent.
     */
    @PUT("emails/settings")
    suspend fun updateNotificationSettings(
        @Body body: Map<String, Int>,
    ): Response<Unit>

    /**
     * Response-wrapped, so a rejected password comes back as a status and body instead of an
     * error.
     */
    @PUT("emails/settings/password")
    fun changePassword(
        @Body body: ChangePasswordRequest,
    ): Single<Response<okhttp3.ResponseBody>>

    /**
     * No parameters; a non-2xx status fails the Single.
     */
    @GET("emails/info")
    fun getAccountInfo(
    ): Single<AccountInfoResponse>

    /**
     * POST with neither body nor parameters; only the outcome matters.
     */
    @POST("emails/validation/other-email")
    fun validateOtherEmail(
    ): Completable

    // ===== Recovery Reminder =====
    @GET("accounts/reminder")
    fun getRecoveryReminder(
    ): Single<Response<AccountAddRecoveryReminderResponse>>

    // ===== Block Sender =====
    @GET("emails/block-sender")
    fun getBlockedSenders(): Single<List<BlockedUsersResponse>>

    @HTTP(path = "emails/block-sender", method = "DELETE", hasBody = true)
    fun unblockSender(
        @Body unblockUserRequest: UnblockUserRequest,
    ): Completable

    /**
     * Response-wrapped, so the caller inspects the status of the send.
     */
    @PUT("accounts/verification-code/send")
    fun sendVerificationCode(
        @Body sendVerificationCodeRequest: SendVerificationCodeRequest,
    ): Single<Response<ResponseBody>>

    /**
     * The unnamed logFile parts are added as built. messageBody is skipped when null, and
     * isInternal, not being a RequestBody, is turned into a part by Retrofit's request converter.
     */
    @Multipart
    @POST("services/support-form")
    @Streaming
    fun submitSupportForm(
        @Part logFile: List<MultipartBody.Part>,
        @Part("messageBody") messageBody: RequestBody?,
        @Part("is_internal") isInternal: Int
    ): Completable

    /**
     * Returns the decoded body directly, so a non-2xx status throws from the coroutine rather than
     * returning.
     */
    @GET("tokens/refresh")
    suspend fun refreshToken(): RefreshTokenResponse

    /** The account's AI assistant limits and usage so far. */
    @GET("accounts/ai-limit")
    suspend fun getAiLimitInfo(): models.AiLimitInfo

    /**
     * Plain Single; an error status becomes an error.
     */
    @GET("configs/list")
    fun getAccountConfig(): Single<AccountConfigResponse>

    /**
     * DELETE with no body; the Response lets the caller check the outcome.
     */
    @DELETE("accounts/logout")
    fun logout(): Single<Response<ResponseBody>>

    /**
     * Both query values are non-null, so they are always sent.
     */
    @GET("eulas/latest")
    fun getEulas(
        @Query("type") type: String,
        @Query("locale") locale: String,
    ): Single<Response<GetLatestEulasResponse>>

    /**
     * Shares its request type with closeAccount.
     */
    @POST("accounts/check-password")
    fun checkPassword(
        @Body body: CheckPasswordAndCloseAccountRequest,
    ): Single<Response<okhttp3.ResponseBody>>

    /**
     * Same body type as checkPassword, sent to the close endpoint.
     */
    @POST("accounts/close")
    fun closeAccount(
        @Body body: CheckPasswordAndCloseAccountRequest,
    ): Single<Response<okhttp3.ResponseBody>>

    /**
     * The single unnamed Part must carry its own form name.
     */
    @Multipart
    @POST("emails/settings/photo")
    @Streaming
    fun uploadSettingsPhoto(
        @Part photo: MultipartBody.Part,
    ): Completable

    /**
     * DELETE with no body; completes or errors.
     */
    @DELETE("emails/settings/photo")
    fun deleteSettingsPhoto(
    ): Completable

    /**
     * Each map entry becomes a request header. Retrofit rejects null keys or values, but the
     * non-null Map type already excludes them.
     */
    @PUT("accounts/update")
    fun updateAccount(
        @Body request: AccountUpdateRequest,
        @HeaderMap headers: Map<String, String>,
    ): Single<Response<AccountUpdateRestResponse>>

    // ===== Calendar =====
    @GET("calendars/diff")
    fun getCalendarDiff(
        @Query("starttime") startTime: Long,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Single<Response<List<CalendarDiffItemResponse>>>

    /**
     * calendarId fills the path. Each non-null inviteIds element becomes its own invite_ids[]
     * parameter, so ["a", null, "b"] sends two, and a null list sends none. convertAllDayEndDate
     * defaults to 1.
     */
    @GET("calendars/appointment/{calendarId}/list")
    fun getAppointments(
        @Path("calendarId") calendarId: String,
        @Query("invite_ids[]") inviteIds: List<String?>? = null,
        @Query("start_time") startTime: Long,
        @Query("end_time") endTime: Long,
        @Query("convertAllDayEndDate") convertAllDayEndDate: Int = 1
    ): Single<List<AppointmentItemResponse>>

    /**
     * Plain Single of the calendar list.
     */
    @GET("calendars")
    fun getCalendars(): Single<List<CalendarItemResponse>>

    /**
     * The recurrence parameters default to null and are then omitted, so a non-recurring lookup
     * sends only id and convertAllDayEndDate.
     */
    @GET("calendars/appointment")
    fun getAppointmentDetail(
        @Query("id") inviteId: String,
        @Query("recur_date") recurDate: String? = null,
        @Query("recur_start_time") recurStartTime: Long? = null,
        @Query("recur_end_time") recurEndTime: Long? = null,
        @Query("convertAllDayEndDate") convertAllDayEndDate: Int = 1
    ): Single<AppointmentDetailResponse>

    /**
     * Sends every requested appointment in one POST body and decodes a list of details.
     */
    @POST("calendars/appointment/bulk/details")
    fun getAppointmentDetails(
        @Body request: List<BulkAppointmentDetailRequest>,
    ): Single<List<AppointmentDetailResponse>>

    /**
     * A calendar action posted under the emails path; the Response carries the status.
     */
    @POST("emails/answer-invitation")
    fun answerInvitation(
        @Body request: CalendarAnswerInvitationRequest,
    ): Single<Response<Any>>

    /**
     * Response-wrapped, so the status stays with the caller.
     */
    @POST("calendars/appointment/propose-new-time")
    fun proposeNewTime(
        @Body request: appointments.ProposeNewTimeRequest,
    ): Single<Response<Any>>

    /**
     * Response-wrapped, giving access to both status and created appointment.
     */
    @POST("calendars/appointment/create")
    fun createAppointment(
        @Body request: CreateAppointmentRequest,
    ): Single<Response<CreateAppointmentResponse>>

    /**
     * Unlike the other calendar writes, this one returns Observable rather than Single, so callers need to
     * consume it differently.
     */
    @PUT("calendars/appointment")
    fun updateAppointment(
        @Body updateAppointmentRequest: UpdateAppointmentRequest,
    ): Observable<Response<UpdateAppointmentResponse>>

    /**
     * Cancellation returns the raw Response for status checks.
     */
    @POST("calendars/appointment/cancel")
    fun cancelAppointment(
        @Body request: CancelAppointmentRequest,
    ): Single<Response<Any>>

    /**
     * Keeps the raw body inside Response.
     */
    @POST("calendars/appointment/forward")
    fun forwardAppointment(
        @Body request: ForwardAppointmentRequest,
    ): Single<Response<ResponseBody>>

    /**
     * Keeps the raw body inside Response, like forwardAppointment.
     */
    @POST("calendars/appointment/snooze-alarm")
    fun snoozeAppointmentAlarm(
        @Body request: AppointmentSnoozeRequest,
    ): Single<Response<ResponseBody>>
}
