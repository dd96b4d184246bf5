package mail.compose

import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.models.Headers
import com.sysabex.yaaniemail.data.models.ListParticipant
import com.sysabex.yaaniemail.data.requests.ComposeEntity
import java.time.OffsetDateTime
import html.HtmlParser
import json.GsonProvider

/**
 * A null Headers value maps to an empty string rather than the JSON literal "null", so stored
 * drafts never carry that text.
 */
private fun headersToJson(headers: Headers?): String {
    return headers?.let { GsonProvider.gson().toJson(it, Headers::class.java) } ?: ""
}

/**
 * The compose parts are parsed and re-serialized through EntityMessageDetails, so the stored
 * string uses the same JSON shape that it reads back.
 */
private fun serializeRecipients(composeEntity: ComposeEntity): String {
    return EntityMessageDetails.partsToJson(
        EntityMessageDetails.parseParts(composeEntity.parts)
    )
}

// Plain text of the HTML body, cut to at most 50 characters
private fun buildPreview(composeEntity: ComposeEntity): String {
    // Tags are dropped before the cut, so a body of markup and 80 visible characters yields the
    // first 50 visible ones.
    val text = HtmlParser.parse(composeEntity.content).body().text()
    return text.take(50)
}

/**
 * The result is a local draft: remoteId and fullSize are zero and hasFullContent is false until
 * the server returns a copy.
 */
fun ComposeEntity.toMessageDetails(): EntityMessageDetails {
    return EntityMessageDetails(
        id = localId,
        remoteId = 0,
        body = content,
        mimeType = contentType,
        headers = headersToJson(toHeaders()),
        bodyFull = "",
        parts = serializeRecipients(this),
        attachments = attachments,
        hasFullContent = false,
        accountId = System.currentTimeMillis(),
        references = "",
        fullSize = 0,
        folderId = localFolderId,
        originalMessageId = originalRemoteId,
        originalFolderId = originalRemoteFolderId,
        isDraft = true,
        composeAction = composeAction,
        transactionId = transactionId
    )
}

fun ComposeEntity.toMailEntity(
    accountId: String,
    accountName: String,
    createdAtDateTime: OffsetDateTime
): MailEntity {
    // The local id fills both id and remoteId, so a draft not yet sent is still addressable by
    // remote id.
    val id = localId
    val folder = localFolderId

    return MailEntity(
        id = id,
        remoteId = id,
        attachments = attachments.size,
        receivedAt = createdAtDateTime,
        isDraft = if (folder == MailFolder.remoteId(MailFolder.DRAFTS)) 1 else 0,
        subject = subject,
        lastAccessed = createdAtDateTime,
        createdAt = createdAtDateTime,
        folder = folder,
        previewMail = buildPreview(this),
        sync = "",
        participants = MailEntity.participantsToJson(
            listOf(
                ListParticipant(
                    email = accountId,
                    name = "",
                    fullName = accountName
                )
            )
        ),
        originalFolder = folder,
        bodyFullSize = 0,
        threadCount = 0,
        unreadCount = 0,
        companyName = ""
    )
}
