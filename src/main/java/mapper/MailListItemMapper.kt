package mapper

import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.network.response.MailListItemResponse
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import java.util.UUID

/**
 * A mail of a list, metadata or search response as a [MailEntity]. The gateway gives the time in
 * epoch seconds. A blank [localId] gets a new random id, so a server mail's local id never equals
 * its remote id (that is how mails made only on the device are told apart).
 */
fun toMailEntity(item: MailListItemResponse, dateTimeProvider: DateTimeProvider, localId: String): MailEntity {
    val time = item.time?.let { dateTimeProvider.fromEpochSeconds(it.toInt()) }
    val folderId = item.folderId?.toString() ?: ""
    return MailEntity(
        remoteId = item.id ?: "",
        localId = localId.ifBlank { UUID.randomUUID().toString() },
        parentConversationId = item.conversationIdOther?.toString() ?: "",
        attachment = item.attachment ?: 0,
        time = time,
        drafts = item.drafts ?: 0,
        flag = item.flag ?: 0,
        localFlagStatus = item.flag ?: 0,
        numberOfRecipients = item.n ?: 0,
        priority = item.priority ?: 0,
        size = item.size?.toLongOrNull() ?: 0L,
        subject = item.subject ?: "",
        unread = item.unread ?: 0,
        localUnreadStatus = item.unread ?: 0,
        createdAt = time,
        updatedAt = time,
        replied = item.replied ?: 0,
        sentByMe = item.sentByMe ?: 0,
        folderId = folderId,
        firstLine = item.firstLine ?: "",
        to = MailEntity.encodeParticipants(item.to),
        from = MailEntity.encodeParticipants(item.from),
        localDestinationFolderId = folderId,
        forwarded = item.forwarded ?: 0,
        calendarInvite = item.calendarInvite ?: 0,
        retryCount = 0,
        mailParts = ""
    )
}
