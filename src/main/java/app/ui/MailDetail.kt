package app.ui

import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.Part
import com.sysabex.yaaniemail.data.models.Participant
import java.time.OffsetDateTime

/**
 * A read-only view of one message. Only originalFolderId and originalId may be null.
 * listUnsubscribe and subject are plain strings, not participant lists.
 */
interface MailDetail {

    val id: String

    val date: OffsetDateTime

    val senderDomain: String

    val from: List<Participant>

    val listUnsubscribe: String

    val bcc: List<Participant>

    val subject: String

    val replyTo: List<Participant>

    val isSenderVerified: Boolean

    val cc: List<Participant>

    val originalFolderId: String?

    val attachments: List<AttachmentListItem>

    val to: List<Participant>

    val originalId: String?

    val parts: List<Part>

    val content: String
}
