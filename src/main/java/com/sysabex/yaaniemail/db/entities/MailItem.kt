/*
 * MailItem is the stored row behind a mail list entry, built one of three ways: from a server list
 * response, from a pending compose action (as a draft or an outbox item), or by copying another
 * item. Status values are kept as Ints and read through Boolean getters, while the to and from
 * participant lists are kept as JSON strings that Gson parses again on every access. The
 * companion's DiffUtil callback decides how RecyclerView rows match and refresh. toMessageSource
 * exposes the item to header display code, and toIdType chooses whether the item is addressed as a
 * conversation or as a single message.
 */
package com.sysabex.yaaniemail.db.entities

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.data.compose.ComposeRequestLoader
import com.sysabex.yaaniemail.feature.mail.detail.header.MailHeaderSource
import com.sysabex.yaaniemail.feature.settings.conversation.toggle.ConversationFeature
import com.sysabex.yaaniemail.model.Headers
import com.sysabex.yaaniemail.model.ListParticipant
import com.sysabex.yaaniemail.model.MailListItemResponse
import com.sysabex.yaaniemail.model.Part
import com.sysabex.yaaniemail.services.account.AccountRegistry
import com.sysabex.yaaniemail.services.network.request.ComposeRequest
import com.sysabex.yaaniemail.data.enums.MailFolder
import org.jsoup.Jsoup
import java.io.IOException
import java.util.UUID

/**
 * Each SerializedName key is the JSON field name Gson uses when it reads or writes the item. The
 * to and from fields hold serialized participant lists, not plain addresses.
 */
data class MailItem(
    @SerializedName("id") val remoteId: Int,
    @SerializedName("localId") val localId: String,
    @SerializedName("parentConversationId") val parentConversationId: Int,
    @SerializedName("attachment") val attachment: Int,
    @SerializedName("time") val time: Long,
    @SerializedName("drafts") val drafts: Int,
    @SerializedName("flag") val flag: Int,
    @SerializedName("local_flag_status") val localFlagStatus: Int,
    @SerializedName("n") val numberOfRecipients: Int,
    @SerializedName("priority") val priority: Int,
    @SerializedName("size") val size: Long,
    @SerializedName("subject") val subject: String,
    @SerializedName("unread") val unread: Int,
    @SerializedName("local_read_status") val localUnreadStatus: Int,
    @SerializedName("created_at") val createdAt: Long,
    @SerializedName("updated_at") val updatedAt: Long,
    @SerializedName("local_permanent_delete") val localPermanentDelete: Int,
    @SerializedName("replied") val replied: Int,
    @SerializedName("sent_by_me") val sentByMe: Int,
    @SerializedName("folder_id") val folderId: Int,
    @SerializedName("first_line") val firstLine: String,
    @SerializedName("to") val to: String,
    @SerializedName("from") val from: String,
    @SerializedName("local_destination_folder_id") val localDestinationFolderId: Int,
    @SerializedName("forwarded") val forwarded: Int,
    @SerializedName("localDetailRevisionId") val localDetailRevisionId: String,
    @SerializedName("calendar_invite") val calendarInvite: Int
) {
    // attachment is a count, not a flag (createDraft stores the number of attachments), so any
    // positive value means the item has attachments.
    val hasAttachment: Boolean
        get() = attachment > 0

    // This reads localFlagStatus, not the server flag field. fromResponse starts the two with the
    // same value.
    val isLocallyFlagged: Boolean
        get() = localFlagStatus > 0

    // This is defined as the negation of isLocallyRead, so the two can never agree, and any
    // nonzero localUnreadStatus counts as unread.
    val isLocallyUnread: Boolean
        get() = !isLocallyRead

    // Only an exact 1 counts as true here and in the forwarded, calendar invite and draft getters
    // below, so a value such as 2 reads as false.
    val isReplied: Boolean
        get() = replied == 1

    val isForwarded: Boolean
        get() = forwarded == 1

    val isCalendarInvite: Boolean
        get() = calendarInvite == 1

    val isDraft: Boolean
        get() = drafts == 1

    // Priority uses three values: 1 is high, -1 is low, and 0 or any other value is neither.
    val isPriorityHigh: Boolean
        get() = priority == 1

    val isPriorityLow: Boolean
        get() = priority == -1

    // 0 means read. fromResponse copies the server's unread value into localUnreadStatus, so a
    // server unread of 1 starts the item as locally unread.
    val isLocallyRead: Boolean
        get() = localUnreadStatus == 0

    // The JSON string is parsed again on every read. A blank string gives an empty list, and
    // malformed JSON makes Gson throw.
    val toParticipants: List<ListParticipant>
        get() = parseParticipants(to)

    val fromParticipants: List<ListParticipant>
        get() = parseParticipants(from)

    val timestamp: Long
        get() = time

    // Subclassing TypeToken keeps the generic List<ListParticipant> type at runtime, so Gson
    // builds ListParticipant elements rather than generic maps.
    private class ParticipantListType : TypeToken<List<ListParticipant>>()

    // The returned object holds no copy of the item; every property reads the item's values at the
    // moment it is accessed.
    fun toMessageSource(): MailHeaderSource = object : MailHeaderSource {
        override val headers: Headers
            get() {
                // Both participant lists are parsed from JSON and converted each time headers is
                // read, so every header access repeats the parsing.
                val toParticipants = this@MailItem.toParticipants.map { it.toParticipant() }
                val fromParticipants = this@MailItem.fromParticipants.map { it.toParticipant() }
                return Headers(
                    time = this@MailItem.time,
                    subject = this@MailItem.subject,
                    to = toParticipants,
                    from = fromParticipants
                )
            }

        /**
         * time and subject go through headers, so reading either one also parses both participant
         * lists.
         */
        override val time: Long
            get() = headers.time
        override val subject: String
            get() = headers.subject
        /**
         * snippet is always empty and parts is always an empty list; the item's firstLine is not
         * passed through here.
         */
        override val snippet: String
            get() = ""
        override val parts: List<Part>
            get() = emptyList()
        override val isLocallyFlagged: Boolean
            get() = this@MailItem.isLocallyFlagged
        override val isReplied: Boolean
            get() = this@MailItem.isReplied
        override val isForwarded: Boolean
            get() = this@MailItem.isForwarded
        override val isCalendarInvite: Boolean
            get() = this@MailItem.isCalendarInvite
        override val isPriorityHigh: Boolean
            get() = this@MailItem.isPriorityHigh
        override val isPriorityLow: Boolean
            get() = this@MailItem.isPriorityLow
    }

    companion object {
        /**
         * Every caller gets the same single callback instance.
         */
        val diffCallback: DiffUtil.ItemCallback<MailItem>
            get() = DIFF_CALLBACK

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MailItem>() {
            // Only time, local read state, local flag, replied, forwarded and sentByMe are
            // compared. If only fields such as subject or firstLine change, DiffUtil treats the
            // row content as unchanged.
            override fun areContentsTheSame(oldItem: MailItem, newItem: MailItem): Boolean {
                return (oldItem.time == newItem.time) && (oldItem.isLocallyRead == newItem.isLocallyRead) && (oldItem.isLocallyFlagged == newItem.isLocallyFlagged) && (oldItem.replied == newItem.replied) && (oldItem.forwarded == newItem.forwarded) && (oldItem.sentByMe == newItem.sentByMe)
            }

            override fun areItemsTheSame(oldItem: MailItem, newItem: MailItem): Boolean {
                // Two items count as the same row when either the server id or the local id
                // matches, so a locally created item keeps its row once it gets a remote id. Items
                // not yet synced all carry remoteId 0, so a remoteId of 0 is not used for matching.
                return (oldItem.remoteId != 0 && oldItem.remoteId == newItem.remoteId) || oldItem.localId == newItem.localId
            }
        }

        /**
         * A blank string covers the "" that serializeParticipants writes for a null or empty list,
         * so such a list reads back as an empty list.
         */
        private fun parseParticipants(json: String): List<ListParticipant> {
            if (json.isBlank()) {
                return emptyList()
            }

            return Gson().fromJson(json, ParticipantListType().type)
        }

        /**
         * Null and empty lists both become "", which parseParticipants turns back into an empty
         * list.
         */
        private fun serializeParticipants(participants: List<ListParticipant>?): String {
            if (participants.isNullOrEmpty()) {
                return ""
            }

            return Gson().toJson(participants)
        }

        // Plain text of the HTML body, cut to at most 50 characters
        private fun buildPreview(request: ComposeRequest): String {
            // Jsoup accepts fragments and body().text() joins the text with whitespace normalized,
            // so "<p>Hi</p><p>there</p>" becomes "Hi there".
            val plainText = Jsoup.parse(request.content).body().text()
            val length = plainText.length
            // A 120-character text keeps its first 50 characters; a text of 50 characters or fewer
            // is returned whole.
            return if (length > 50) plainText.substring(0, 50) else plainText
        }

        /**
         * By default each call creates a new random localId. A caller that refreshes an existing
         * row must pass that row's localId, because areItemsTheSame can fall back to matching on
         * it.
         */
        fun fromResponse(
            item: MailListItemResponse,
            syncTime: Long,
            localId: String = UUID.randomUUID().toString()
        ): MailItem {
            // The id arrives as a string: "123" becomes 123, while null or a non-numeric string
            // such as "abc" becomes 0, which areItemsTheSame treats as having no remote id.
            val remoteId = item.id?.toIntOrNull() ?: 0
            val conversationId = item.conversationIdOther ?: 0
            // Every missing numeric field defaults to 0 and every missing text field defaults to
            // "", so the constructor never receives null.
            val attachment = item.attachment ?: 0
            val timeStamp = item.time ?: 0L
            val drafts = item.drafts ?: 0
            val flag = item.flag ?: 0
            val numberOfRecipients = item.n ?: 0
            val priority = item.priority ?: 0
            val calendarInvite = item.calendarInvite ?: 0
            // Size also arrives as a string and becomes 0 if it is missing or not a valid Long.
            val size = item.size?.toLongOrNull() ?: 0L
            val subject = item.subject ?: ""
            val unreadRaw = item.unread ?: 0
            val replied = item.replied ?: 0
            val sentByMe = item.sentByMe ?: 0
            val folderId = item.folderId ?: 0
            val firstLine = item.firstLine ?: ""
            // The participant lists are turned back into JSON strings so they fit the String
            // fields that the getters parse.
            val toParticipants = serializeParticipants(item.to)
            val fromParticipants = serializeParticipants(item.from)
            val forwarded = item.forwarded ?: 0

            // The local state fields start from the server values: localFlagStatus from flag,
            // localUnreadStatus from unread and localDestinationFolderId from folderId. createdAt
            // and updatedAt both take syncTime, and no detail revision is linked.
            return MailItem(
                remoteId = remoteId,
                localId = localId,
                parentConversationId = conversationId,
                attachment = attachment,
                time = timeStamp,
                drafts = drafts,
                flag = flag,
                localFlagStatus = item.flag ?: 0,
                numberOfRecipients = numberOfRecipients,
                priority = priority,
                size = size,
                subject = subject,
                unread = unreadRaw,
                localUnreadStatus = item.unread ?: 0,
                createdAt = syncTime,
                updatedAt = syncTime,
                localPermanentDelete = 0,
                replied = replied,
                sentByMe = sentByMe,
                folderId = folderId,
                firstLine = firstLine,
                to = toParticipants,
                from = fromParticipants,
                localDestinationFolderId = item.folderId ?: 0,
                forwarded = forwarded,
                calendarInvite = calendarInvite,
                localDetailRevisionId = ""
            )
        }

        /**
         * Loading the stored compose request can throw IOException; the annotation declares it for
         * Java callers.
         */
        @Throws(IOException::class)
        fun createDraft(
            context: Context,
            pendingComposeAction: EntityPendingComposeAction,
            remoteId: Int,
            accountId: String
        ): MailItem {
            // The compose request saved under the action's revision id supplies the attachment
            // count, the subject and the preview text.
            val request: ComposeRequest =
                ComposeRequestLoader.load(context, pendingComposeAction.revisionId)
            // A draft has drafts set to 1, DRAFTS as both its current and destination folder, and
            // no recipients. Its sender is the account alone, with the display name from
            // AccountRegistry, and it keeps the revision id so its detail can be loaded later.
            return MailItem(
                remoteId = remoteId,
                localId = pendingComposeAction.localId,
                parentConversationId = 0,
                attachment = request.attachments.size,
                time = pendingComposeAction.timestamp,
                drafts = 1,
                flag = 0,
                localFlagStatus = 0,
                numberOfRecipients = 0,
                priority = 0,
                size = 0,
                subject = request.subject,
                unread = 0,
                localUnreadStatus = 0,
                createdAt = pendingComposeAction.timestamp,
                updatedAt = pendingComposeAction.timestamp,
                localPermanentDelete = 0,
                replied = 0,
                sentByMe = 0,
                folderId = MailFolder.DRAFTS.getFolderId(),
                firstLine = buildPreview(request),
                to = "",
                from = serializeParticipants(
                    listOf(
                        ListParticipant(
                            accountId,
                            "",
                            AccountRegistry.getDisplayName(accountId)
                        )
                    )
                ),
                localDestinationFolderId = MailFolder.DRAFTS.getFolderId(),
                forwarded = 0,
                calendarInvite = 0,
                localDetailRevisionId = pendingComposeAction.revisionId
            )
        }

        /**
         * Builds the same item as createDraft except that drafts is 0, sentByMe is 1, both folders
         * are OUTBOX and no detail revision id is kept.
         */
        @Throws(IOException::class)
        fun createOutbox(
            context: Context,
            pendingComposeAction: EntityPendingComposeAction,
            remoteId: Int,
            accountId: String
        ): MailItem {
            // The same revision-based load as in createDraft, with the same IOException behaviour.
            val request: ComposeRequest =
                ComposeRequestLoader.load(context, pendingComposeAction.revisionId)
            return MailItem(
                remoteId = remoteId,
                localId = pendingComposeAction.localId,
                parentConversationId = 0,
                attachment = request.attachments.size,
                time = pendingComposeAction.timestamp,
                drafts = 0,
                flag = 0,
                localFlagStatus = 0,
                numberOfRecipients = 0,
                priority = 0,
                size = 0,
                subject = request.subject,
                unread = 0,
                localUnreadStatus = 0,
                createdAt = pendingComposeAction.timestamp,
                updatedAt = pendingComposeAction.timestamp,
                localPermanentDelete = 0,
                replied = 0,
                sentByMe = 1,
                folderId = MailFolder.OUTBOX.getFolderId(),
                firstLine = buildPreview(request),
                to = "",
                from = serializeParticipants(
                    listOf(
                        ListParticipant(
                            accountId,
                            "",
                            AccountRegistry.getDisplayName(accountId)
                        )
                    )
                ),
                localDestinationFolderId = MailFolder.OUTBOX.getFolderId(),
                forwarded = 0,
                calendarInvite = 0,
                localDetailRevisionId = ""
            )
        }

        /**
         * Every field is copied except firstLine, which is reset to "", unlike the data class's
         * generated copy().
         */
        fun copyOf(mailItem: MailItem): MailItem {
            return MailItem(
                remoteId = mailItem.remoteId,
                localId = mailItem.localId,
                parentConversationId = mailItem.parentConversationId,
                attachment = mailItem.attachment,
                time = mailItem.time,
                drafts = mailItem.drafts,
                flag = mailItem.flag,
                localFlagStatus = mailItem.localFlagStatus,
                numberOfRecipients = mailItem.numberOfRecipients,
                priority = mailItem.priority,
                size = mailItem.size,
                subject = mailItem.subject,
                unread = mailItem.unread,
                localUnreadStatus = mailItem.localUnreadStatus,
                createdAt = mailItem.createdAt,
                updatedAt = mailItem.updatedAt,
                localPermanentDelete = mailItem.localPermanentDelete,
                replied = mailItem.replied,
                sentByMe = mailItem.sentByMe,
                folderId = mailItem.folderId,
                firstLine = "",
                to = mailItem.to,
                from = mailItem.from,
                localDestinationFolderId = mailItem.localDestinationFolderId,
                forwarded = mailItem.forwarded,
                calendarInvite = mailItem.calendarInvite,
                localDetailRevisionId = mailItem.localDetailRevisionId
            )
        }

        // Inbox items are addressed by conversation when conversation mode is on and the item has one
        fun toIdType(folderId: Int, mailItem: MailItem): MailItemIdType {
            // For example, an item in the inbox with conversations enabled and
            // parentConversationId 42 becomes Conversation(remoteId, 42), while the same item in
            // any other folder becomes Message(remoteId).
            return if (folderId == MailFolder.INBOX.getFolderId() && ConversationFeature.isEnabled() && mailItem.parentConversationId != 0) {
                MailItemIdType.Conversation(mailItem.remoteId, mailItem.parentConversationId)
            } else {
                MailItemIdType.Message(mailItem.remoteId)
            }
        }
    }
}
