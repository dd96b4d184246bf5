/*
 * Models one mail item whose fields map to JSON keys through Gson's SerializedName, so property
 * names can differ from the wire names. Integer status fields are read through boolean getters.
 * The "to" and "from" participant lists are held as JSON strings and decoded by the companion
 * object each time they are read. toSummary copies a subset of fields into a MailItemFieldsToSave.
 */
package com.sysabex.yaaniemail.data.entities

import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.data.models.ListParticipant
import json.GsonProvider
import java.time.OffsetDateTime

/**
 * Properties without defaults, such as time, folderId, to, from, retryCount and mailParts, must be
 * passed by callers. retryCount and mailParts have no SerializedName, so Gson uses their property
 * names as keys.
 */
data class MailEntity(
    @SerializedName("id")
    val remoteId: String,

    @SerializedName("localId")
    val localId: String,

    @SerializedName("parentConversationId")
    val parentConversationId: String = "",

    @SerializedName("attachment")
    val attachment: Int = 0,

    @SerializedName("time")
    val time: OffsetDateTime?,

    @SerializedName("drafts")
    val drafts: Int = 0,

    @SerializedName("flag")
    val flag: Int = 0,

    @SerializedName("local_flag_status")
    val localFlagStatus: Int = 0,

    @SerializedName("n")
    val numberOfRecipients: Int = 0,

    @SerializedName("priority")
    val priority: Int = 0,

    @SerializedName("size")
    val size: Long = 0,

    @SerializedName("subject")
    val subject: String = "",

    @SerializedName("unread")
    val unread: Int = 0,

    @SerializedName("local_read_status")
    val localUnreadStatus: Int = 0,

    @SerializedName("created_at")
    val createdAt: OffsetDateTime?,

    @SerializedName("updated_at")
    val updatedAt: OffsetDateTime?,

    @SerializedName("local_permanent_delete")
    val localPermanentDelete: Int = 0,

    @SerializedName("replied")
    val replied: Int = 0,

    @SerializedName("sent_by_me")
    val sentByMe: Int = 0,

    @SerializedName("folder_id")
    val folderId: String,

    @SerializedName("first_line")
    val firstLine: String = "",

    @SerializedName("to")
    val to: String,

    @SerializedName("from")
    val from: String,

    @SerializedName("local_destination_folder_id")
    val localDestinationFolderId: String,

    @SerializedName("forwarded")
    val forwarded: Int,

    @SerializedName("calendar_invite")
    val calendarInvite: Int,

    val retryCount: Int,

    val mailParts: String,

    @SerializedName("list_unsubscribe")
    val listUnsubscribeX: String = "",
) {

    val isDrafts: Boolean get() = drafts == 1
    val isForwarded: Boolean get() = forwarded == 1
    val isReplied: Boolean get() = replied == 1
    val isHighPriority: Boolean get() = priority == 1
    // Priority 1 is high and -1 is low; any other value, such as 0, is neither.
    val isLowPriority: Boolean get() = priority == -1
    val hasAttachment: Boolean get() = attachment > 0
    val isFlagged: Boolean get() = flag > 0
    val isLocallyFlagged: Boolean get() = localFlagStatus > 0
    // Only an unread value of exactly 0 counts as read.
    val isRead: Boolean get() = unread == 0
    val isLocallyRead: Boolean get() = !isLocallyUnread
    // A localUnreadStatus of 0 means locally unread, so isLocallyRead is true for any nonzero
    // value, such as 1.
    val isLocallyUnread: Boolean get() = localUnreadStatus == 0
    // Four or more retries reach the limit, while 3 does not.
    val isRetryLimitReached: Boolean get() = retryCount >= 4
    val isCalendarInvite: Boolean get() = calendarInvite == 1

    // Decoded anew on every access, so each read parses the string and returns a fresh list.
    val toParticipants: List<ListParticipant> get() = ParticipantJson.decodeParticipants(to)
    val fromParticipants: List<ListParticipant> get() = ParticipantJson.decodeParticipants(from)

    // Copies only five of the entity's fields.
    fun toSummary(): MailItemFieldsToSave {
        return MailItemFieldsToSave(
            remoteId = remoteId,
            folderId = folderId,
            attachment = attachment,
            firstLine = firstLine,
            localId = localId,
        )
    }

    // Participant lists are stored in "to" and "from" as JSON arrays.
    companion object ParticipantJson {

        private fun decodeParticipants(json: String?): List<ListParticipant> {
            // Null, empty or whitespace-only input returns an empty list without calling Gson.
            if (json.isNullOrBlank()) return emptyList()

            return try {
                // A null result from Gson becomes an empty list.
                GsonProvider.gson().fromJson<List<ListParticipant>>(
                    json,
                    object : TypeToken<List<ListParticipant>>() {}.type
                ) ?: emptyList()
            } catch (_: JsonSyntaxException) {
                // Only malformed JSON is absorbed here; other exceptions propagate to the caller.
                emptyList()
            }
        }

        /**
         * A null list encodes to "", which decodeParticipants turns back into an empty list.
         */
        fun encodeParticipants(participants: List<ListParticipant>?): String {
            return participants?.let {
                GsonProvider.gson().toJson(it, List::class.java)
            } ?: ""
        }
    }
}
