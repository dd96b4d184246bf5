package mapper

import com.sysabex.yaaniemail.data.entities.EntityCalendarItem
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.Headers
import com.sysabex.yaaniemail.data.responses.SingleMessageDetailRestResponse
import json.GsonProvider

/**
 * A message of `emails/messages/details` as the rows the detail screen reads: the message details
 * and, for an invitation, its calendar item.
 */
object MessageMapper {

    /**
     * Headers and parts are stored as JSON; the parts also become the attachment list. The
     * message counts as containing images when its body has an img tag.
     */
    fun mapToMessageDetails(response: SingleMessageDetailRestResponse, folderId: String?): EntityMessageDetails {
        val parts = response.parts.orEmpty()
        val content = response.content.orEmpty()
        return EntityMessageDetails(
            id = response.id,
            parentId = response.parentId.toIntOrNull() ?: 0,
            content = content,
            contentType = response.contentType.orEmpty(),
            messageHeaders = GsonProvider.get().toJson(response.headers ?: Headers()),
            url = response.url,
            messageParts = EntityMessageDetails.partsToJson(parts),
            attachments = parts.map { AttachmentListItem.fromRestResponse(it) },
            containsImage = content.contains("<img", ignoreCase = true),
            cacheTime = System.currentTimeMillis(),
            parserUuid = response.parserUuid,
            calendarId = response.calendarInfo?.id ?: 0,
            folderId = folderId.orEmpty(),
            senderDomainX = response.senderDomainX,
            senderVerifiedX = response.senderVerifiedX
        )
    }

    /**
     * Null when the message carries no calendar information. The dates are kept as the JSON of
     * their CalendarDate, which [EntityCalendarItem.parseDate] reads back; the local reply starts
     * as the server's participation status.
     */
    fun mapToCalendarItem(response: SingleMessageDetailRestResponse): EntityCalendarItem? {
        val info = response.calendarInfo ?: return null
        val gson = GsonProvider.get()
        return EntityCalendarItem(
            appointmentId = info.id,
            title = info.title.orEmpty(),
            description = info.description.orEmpty(),
            startDate = info.startDate?.let { gson.toJson(it) }.orEmpty(),
            endDate = info.endDate?.let { gson.toJson(it) }.orEmpty(),
            invitationDate = info.invitationDate?.let { gson.toJson(it) }.orEmpty(),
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
            replyStatus = info.participationStatus.orEmpty(),
            localReplyStatus = info.participationStatus.orEmpty(),
            calendarItemFound = info.calendarItemFound
        )
    }
}
