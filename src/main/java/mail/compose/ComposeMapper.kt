/*
 * Turns a compose into the two local rows a draft is kept as: an EntityMessageDetails for the body
 * and a MailEntity for the mail list. Both rows take their id from compose.localId and their
 * folder from compose.localFolderId. Both store parts through the same parse-then-encode step, so
 * the rows match. Headers come from compose.toHeaders(): the details row keeps them as JSON, while
 * the list row turns them into an encoded To list and a recipient count. The object holds no
 * state, so the two mappers can be called in either order.
 */
package mail.compose

import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.models.Headers
import com.sysabex.yaaniemail.data.models.ListParticipant
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.data.requests.ComposeEntity
import java.time.OffsetDateTime
import json.GsonProvider
import org.jsoup.Jsoup

/**
 * Maps a compose to the two rows a local draft is stored as: the mail list row and its details.
 */
object ComposeMapper {

    /**
     * A null Headers gives an empty string instead of Gson output; otherwise Gson serializes it
     * against the Headers class.
     */
    private fun headersToJson(headers: Headers?): String {
        return headers?.let { GsonProvider.gson().toJson(it, Headers::class.java) } ?: ""
    }

    /**
     * Raw compose parts are parsed and re-encoded with EntityMessageDetails' own helpers, so both
     * rows store them in that class's format.
     */
    private fun serializeParts(composeEntity: ComposeEntity): String {
        return EntityMessageDetails.partsToJson(
            EntityMessageDetails.parseParts(composeEntity.parts)
        )
    }

    // Plain text of the HTML body, cut to at most 50 characters
    private fun buildPreview(composeEntity: ComposeEntity): String {
        // Jsoup drops the tags and joins the text, so "<p>Hi</p><p>there</p>" becomes "Hi there";
        // empty content gives an empty preview.
        val text = Jsoup.parse(composeEntity.content).body().text()
        return text.take(50)
    }

    /**
     * Blank addresses are dropped and firstName stays null, so a blank entry for Ann and an entry
     * b for Bob map to one entry, for b, with fullName Bob.
     */
    private fun toListParticipants(participants: List<Participant>): List<ListParticipant> =
        participants.filter { it.address.isNotBlank() }
            .map { ListParticipant(email = it.address, firstName = null, fullName = it.display) }

    /**
     * The result is a local draft: it has no parser id nor cache time until the server returns a
     * copy.
     */
    fun toMessageDetails(compose: ComposeEntity): EntityMessageDetails {
        return EntityMessageDetails(
            id = compose.localId,
            parentId = 0,
            content = compose.content,
            contentType = compose.contentType,
            messageHeaders = headersToJson(compose.toHeaders()),
            url = "",
            messageParts = serializeParts(compose),
            attachments = compose.attachments,
            containsImage = false,
            cacheTime = System.currentTimeMillis(),
            parserUuid = "",
            calendarId = 0,
            folderId = compose.localFolderId,
            originalId = compose.originalRemoteId,
            originalFolderId = compose.originalRemoteFolderId,
            sendDraft = false,
            sendComposeAction = compose.composeAction,
            transactionId = compose.transactionId
        )
    }

    fun toMailEntity(
        compose: ComposeEntity,
        accountId: String,
        accountName: String,
        createdAtDateTime: OffsetDateTime
    ): MailEntity {
        // The local id fills both localId and remoteId, so a draft not yet sent is still
        // addressable by remote id.
        val id = compose.localId
        val folder = compose.localFolderId
        val headers = compose.toHeaders()
        // Cc and bcc are only counted, never stored. A blank address is skipped, but a repeated
        // one counts again, so to [a] and cc [a, blank] give 2.
        val recipients = headers.to + headers.cc + headers.bcc

        // The drafts flag is 1 only when the local folder is the DRAFTS folder. The sender falls
        // back to accountId when compose.from is empty, and one timestamp fills time, createdAt
        // and updatedAt.
        return MailEntity(
            remoteId = id,
            localId = id,
            attachment = compose.attachments.size,
            time = createdAtDateTime,
            drafts = if (folder == MailFolder.getFolderId(MailFolder.DRAFTS)) 1 else 0,
            numberOfRecipients = recipients.count { it.address.isNotBlank() },
            subject = compose.subject,
            createdAt = createdAtDateTime,
            updatedAt = createdAtDateTime,
            sentByMe = 1,
            folderId = folder,
            firstLine = buildPreview(compose),
            to = MailEntity.encodeParticipants(toListParticipants(headers.to)),
            from = MailEntity.encodeParticipants(
                listOf(ListParticipant(email = compose.from.ifEmpty { accountId }, firstName = null, fullName = accountName))
            ),
            localDestinationFolderId = folder,
            forwarded = 0,
            calendarInvite = 0,
            retryCount = 0,
            mailParts = serializeParts(compose)
        )
    }
}
