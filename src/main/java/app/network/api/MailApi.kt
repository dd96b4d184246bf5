/*
 * Declares the mail server calls: sending and saving drafts, fetching messages and details by id,
 * bulk copy, move, delete and flag changes, emptying folders, search, changes since a time,
 * address autocomplete and attachment or inline image downloads. Calls that change messages take
 * lists of ids, so one request can cover many messages. Copy, move, delete, trash and not-spam
 * calls return the resulting ids through a Single, while the flag, archive, restore and read-state
 * calls only complete. All results come through an RxJava Single or Completable.
 */
package app.network.api

import model.MailListResult
import app.result.AttachmentDownloadState
import app.result.MessageSentResult
import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.ListFilterOption
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.DiffItemModel
import com.sysabex.yaaniemail.data.models.InlineImageDownloadItem
import com.sysabex.yaaniemail.data.requests.ComposeEntity
import com.sysabex.yaaniemail.data.responses.AutoCompleteResponse
import com.sysabex.yaaniemail.data.responses.SingleMessageDetailRestResponse
import com.sysabex.yaaniemail.data.results.CheckTransactionIdResult

interface MailApi {

    fun checkTransactionId(transactionId: String): Single<CheckTransactionIdResult>
    fun sendMessage(composeEntity: ComposeEntity): Single<MessageSentResult>
    /**
     * The draft is saved from the same ComposeEntity type used for sending and yields a single
     * String.
     */
    fun saveDraft(composeEntity: ComposeEntity): Single<String>

    fun getMessages(messageIds: List<String>): Single<List<MailEntity>>
    /**
     * folderId is nullable, so details may be requested without naming a folder.
     */
    fun getMessageDetails(messageIds: List<String>, folderId: String?): Single<List<SingleMessageDetailRestResponse>>
    fun copyMessages(ids: List<String>, sourceFolderId: String): Single<List<String>>
    fun moveMessages(ids: List<String>, sourceFolderId: String, destinationFolderId: String): Single<List<String>>
    fun deleteMessages(ids: List<String>): Single<List<String>>
    fun flagMessages(ids: List<String>, folderId: String): Completable
    fun unflagMessages(ids: List<String>, folderId: String): Completable
    fun archiveMessages(ids: List<String>, folderId: String): Completable
    fun restoreMessages(ids: List<String>, folderId: String): Completable
    fun markMessageAsRead(ids: List<String>, folderId: String): Completable
    fun markAsUnread(ids: List<String>, folderId: String): Completable

    /**
     * Moves the messages to the trash through the trash endpoint; the ids come back as the trash
     * folder knows them.
     */
    fun moveToTrash(ids: List<String>, sourceFolderId: String): Single<List<String>>

    /**
     * Moves messages out of the spam folder into the inbox through the not-spam endpoint.
     */
    fun moveSpamToInbox(ids: List<String>): Single<List<String>>

    fun emptyFolder(folderId: String): Completable

    /**
     * offset and limit select one page of the matching results, which arrive as one
     * MailListResult.
     */
    fun searchMessages(folderId: String, searchQuery: String, filters: List<ListFilterOption>, offset: Int, limit: Int): Single<MailListResult>
    /**
     * Returns a DiffItemModel of changes since sinceTime, paged by offset and limit.
     */
    fun getUpdatedMessages(sinceTime: Long, offset: Int, limit: Int): Single<DiffItemModel>

    fun autoComplete(query: String, isContactPermissionGranted: Boolean): Single<List<AutoCompleteResponse>>

    fun fetchAttachment(attachmentListItem: AttachmentListItem): Single<AttachmentDownloadState>
    fun downloadInlineImage(url: String, allAttachments: List<AttachmentListItem>): Single<InlineImageDownloadItem>

}
