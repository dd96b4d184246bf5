/*
 * Adapts an EntityMessageDetails into a MailDetail. Parts and headers are parsed once, when the
 * adapter is built, and kept in private fields. The header-based getters read from those parsed
 * headers. Id, content, attachments, folder and original ids, sender domain and verification are
 * read from the entity on each access.
 */
package app.ui

import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.Part
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import java.time.OffsetDateTime

fun EntityMessageDetails.toMessageDetails(dateTimeProvider: DateTimeProvider) = object : MailDetail {

    // Both parse calls run in initializers, so a parse failure is thrown from toMessageDetails
    // itself rather than on first property access.
    private val parsedParts = EntityMessageDetails.parseParts(messageParts)
    private val parsedHeaders = EntityMessageDetails.parseHeaders(messageHeaders)

    override val id: String
        get() = this@toMessageDetails.id

    // The header time is narrowed with toInt before the provider converts it. If the provider
    // returns null, requireNotNull throws IllegalArgumentException. The date is recomputed on
    // every read.
    override val date: OffsetDateTime
        get() = requireNotNull(dateTimeProvider.fromEpochSeconds(parsedHeaders.time.toInt()))

    override val senderDomain: String
        get() = this@toMessageDetails.senderDomainX

    override val from: List<Participant>
        get() = parsedHeaders.from

    override val listUnsubscribe: String
        get() = parsedHeaders.listUnsubscribeX

    override val bcc: List<Participant>
        get() = parsedHeaders.bcc

    override val subject: String
        get() = parsedHeaders.subject

    override val replyTo: List<Participant>
        get() = parsedHeaders.replyTo

    // senderVerifiedX resolves to the entity's member, because the anonymous object declares none
    // of its own.
    override val isSenderVerified: Boolean
        get() = senderVerifiedX

    override val cc: List<Participant>
        get() = parsedHeaders.cc

    override val originalFolderId: String?
        get() = this@toMessageDetails.originalFolderId

    override val attachments: List<AttachmentListItem>
        get() = this@toMessageDetails.attachments

    override val to: List<Participant>
        get() = parsedHeaders.to

    override val originalId: String?
        get() = this@toMessageDetails.originalId

    // Every read returns the same list that was parsed at construction.
    override val parts: List<Part>
        get() = parsedParts

    override val content: String
        get() = this@toMessageDetails.content
}
