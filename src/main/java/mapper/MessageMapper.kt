/*
 * Maps one message detail response to its stored detail row and, separately, to its calendar item;
 * a caller that stores both calls toEntity (or mapToMessageDetails) and toCalendarItem (or
 * mapToCalendarItem) on the same response. Headers and parts are kept as Gson JSON text. Ids that
 * arrive as text fall back to 0 when they don't parse.
 */
package mapper

import com.sysabex.yaaniemail.data.entities.EntityCalendarItem
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.CalendarDate
import com.sysabex.yaaniemail.data.models.Headers
import com.sysabex.yaaniemail.data.responses.SingleMessageDetailRestResponse
import com.sysabex.yaaniemail.data.types.AttachmentType
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import json.GsonProvider

/**
 * Turns a message detail response into the stored message details row and, when the message
 * carries an invitation, its calendar item.
 */
object MessageMapper {

    /**
     * Null parts count as no parts, giving an empty attachment list and the stored JSON "[]".
     * containsImage is true as soon as any attachment is an inline image. Null headers are stored
     * as the JSON of an empty Headers(). cacheTime is the wall-clock time of mapping, not of the
     * download. A parentId such as "12a" does not parse and is stored as 0.
     */
    fun toEntity(response: SingleMessageDetailRestResponse, folderId: String?): EntityMessageDetails {
        val parts = response.parts.orEmpty()
        val attachments = parts.map(AttachmentListItem::fromRestResponse)
        return EntityMessageDetails(
            id = response.id,
            parentId = response.parentId.toIntOrNull() ?: 0,
            content = response.content.orEmpty(),
            contentType = response.contentType.orEmpty(),
            messageHeaders = GsonProvider.get().toJson(response.headers ?: Headers()),
            url = response.url,
            messageParts = GsonProvider.get().toJson(parts),
            attachments = attachments,
            containsImage = attachments.any { it.attachmentType == AttachmentType.INLINE_IMAGE },
            cacheTime = System.currentTimeMillis(),
            parserUuid = response.parserUuid,
            calendarId = response.calendarInfo?.id ?: 0,
            folderId = folderId.orEmpty(),
            senderDomainX = response.senderDomainX,
            senderVerifiedX = response.senderVerifiedX,
        )
    }

    /**
     * Null when the message has no calendar information.
     */
    fun toCalendarItem(response: SingleMessageDetailRestResponse): EntityCalendarItem? {
        // When the server gives no participation status, the reply code defaults to the no-action
        // answer. The same code seeds both replyStatus and localReplyStatus, so the local and
        // server status start out equal.
        val info = response.calendarInfo ?: return null
        val replyCode = info.participationStatus ?: CalendarAnswerType.NO_ACTION_REQUIRE.replyCode
        return EntityCalendarItem(
            appointmentId = info.id,
            title = info.title.orEmpty(),
            description = info.description.orEmpty(),
            startDate = info.startDate.toJson(),
            endDate = info.endDate.toJson(),
            invitationDate = info.invitationDate.toJson(),
            allDay = info.allDay,
            location = info.location.orEmpty(),
            attendee = info.attendees.orEmpty(),
            changes = info.changes,
            status = info.status.orEmpty(),
            type = info.type.orEmpty(),
            compNum = info.compNum,
            messageId = response.id.toIntOrNull() ?: 0,
            parentId = response.parentId.toIntOrNull() ?: 0,
            xId = info.xId.orEmpty(),
            inviteId = info.inviteId.orEmpty(),
            replyStatus = replyCode,
            localReplyStatus = replyCode,
            calendarItemFound = info.calendarItemFound,
        )
    }

    /**
     * Gives the same results as toEntity and toCalendarItem under other names; both pairs build a
     * fresh row on every call.
     */
    fun mapToMessageDetails(response: SingleMessageDetailRestResponse, folderId: String?): EntityMessageDetails =
        toEntity(response, folderId)

    fun mapToCalendarItem(response: SingleMessageDetailRestResponse): EntityCalendarItem? = toCalendarItem(response)

    // A missing date is stored as an empty string, which EntityCalendarItem.parseDate rejects.
    private fun CalendarDate?.toJson(): String = this?.let { GsonProvider.get().toJson(it) } ?: ""
}
