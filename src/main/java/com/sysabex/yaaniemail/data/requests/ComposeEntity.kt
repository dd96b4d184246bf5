/*
 * Holds a message being composed as flat strings, with each recipient list stored as ';'-separated
 * addresses. fromDetails builds it from stored message details, and toHeaders splits those address
 * strings back into Participant lists for a Headers object. equals and hashCode are written out
 * over all seventeen constructor properties, including transactionId, so two entities match only
 * when every field, identifiers included, is equal.
 */
package com.sysabex.yaaniemail.data.requests

import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.ComposeAction
import com.sysabex.yaaniemail.data.models.Headers
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.UuidGenerator
import com.google.gson.annotations.SerializedName

data class ComposeEntity(
    @SerializedName("from")
    var from: String = "",
    var localId: String = "",
    var localFolderId: String = "",
    @SerializedName("to")
    var to: String = "",
    @SerializedName("cc")
    var cc: String = "",
    @SerializedName("bcc")
    var bcc: String = "",
    @SerializedName("origid")
    var originalRemoteId: String = "",
    var originalRemoteFolderId: String = "",
    var originalLocalId: String = "",
    var originalLocalFolderId: String = "",
    @SerializedName("subject")
    var subject: String = "",
    @SerializedName("content")
    var content: String = "",
    @SerializedName("content_type")
    var contentType: String = "",
    @SerializedName("parts")
    var parts: String? = null,
    val attachments: List<AttachmentListItem> = listOf(),
    val composeAction: ComposeAction? = null,
    val transactionId: String,
) {
    companion object Converter {
        /**
         * Addresses are joined with ';', the same separator parseParticipants splits on, so
         * toHeaders recovers one participant per address. originalLocalId and
         * originalLocalFolderId are not set here and keep their empty defaults. When
         * details.transactionId is null a new id is generated, so two calls on the same details
         * give entities that are not equal.
         */
        fun fromDetails(details: EntityMessageDetails): ComposeEntity = ComposeEntity(
            from = Participant.joinAddresses(details.headers.from, ';'),
            localId = details.id,
            localFolderId = details.folderId,
            to = Participant.joinAddresses(details.headers.to, ';'),
            cc = Participant.joinAddresses(details.headers.cc, ';'),
            bcc = Participant.joinAddresses(details.headers.bcc, ';'),
            originalRemoteId = details.originalId,
            originalRemoteFolderId = details.originalFolderId,
            subject = details.headers.subject,
            content = details.content,
            contentType = details.contentType,
            parts = details.messageParts,
            attachments = details.attachments,
            composeAction = details.sendComposeAction,
            transactionId = details.transactionId ?: UuidGenerator.generate(),
        )
    }

    /**
     * Each of the four address strings is parsed independently, so a blank field becomes an empty
     * list; subject is passed through as is.
     */
    fun toHeaders(): Headers {
        val cc = parseParticipants(cc)
        val bcc = parseParticipants(bcc)
        val to = parseParticipants(to)
        val from = parseParticipants(from)
        val subject = subject
        return Headers(
            cc = cc,
            bcc = bcc,
            from = from,
            subject = subject,
            to = to,
        )
    }

    // Turns a ';'-separated address string into participants
    private fun parseParticipants(value: String): List<Participant> {
        val splitList = value.split(";").map { it.trim() }.filter { it.isNotEmpty() }
        return if (value.isNotBlank() && splitList.isNotEmpty()) {
            // Segments are trimmed and blank ones dropped, without validation.
            splitList.map { Participant(it, "", "") }
        } else if (splitList.isEmpty() && value.isNotBlank() && EmailValidator.isValid(value)) {
            listOf(Participant(value, "", ""))
        } else {
            // Blank input ends here with no participants. So does input made only of separators
            // and spaces that EmailValidator rejects.
            listOf()
        }
    }

    /**
     * Compares the same properties in the same order that hashCode combines them, keeping the two
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComposeEntity) return false

        if (from != other.from) return false
        if (localId != other.localId) return false
        if (localFolderId != other.localFolderId) return false
        if (to != other.to) return false
        if (cc != other.cc) return false
        if (bcc != other.bcc) return false
        if (originalRemoteId != other.originalRemoteId) return false
        if (originalRemoteFolderId != other.originalRemoteFolderId) return false
        if (originalLocalId != other.originalLocalId) return false
        if (originalLocalFolderId != other.originalLocalFolderId) return false
        if (subject != other.subject) return false
        if (content != other.content) return false
        if (contentType != other.contentType) return false
        if (parts != other.parts) return false
        if (attachments != other.attachments) return false
        if (composeAction != other.composeAction) return false
        // transactionId is compared too, so two entities with identical message content but
        // different transaction ids are unequal.
        if (transactionId != other.transactionId) return false

        return true
    }

    /**
     * Combines each property's hash with the usual multiply-by-31 step, and the nullable parts and
     * composeAction count as 0 when null. Most properties are var, so changing one after the
     * entity is stored as a key in a hash-based set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = from.hashCode()
        result = 31 * result + localId.hashCode()
        result = 31 * result + localFolderId.hashCode()
        result = 31 * result + to.hashCode()
        result = 31 * result + cc.hashCode()
        result = 31 * result + bcc.hashCode()
        result = 31 * result + originalRemoteId.hashCode()
        result = 31 * result + originalRemoteFolderId.hashCode()
        result = 31 * result + originalLocalId.hashCode()
        result = 31 * result + originalLocalFolderId.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + (parts?.hashCode() ?: 0)
        result = 31 * result + attachments.hashCode()
        result = 31 * result + (composeAction?.hashCode() ?: 0)
        result = 31 * result + transactionId.hashCode()
        return result
    }
}
