package app.ui

import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.Part
import com.sysabex.yaaniemail.data.models.Participant
import java.time.OffsetDateTime

/**
 * A read-only view of one message. Only body and preview may be null. cc and sender are plain
 * strings, not participant lists.
 */
interface MailDetail {

    val id: String

    val date: OffsetDateTime

    val subject: String

    val to: List<Participant>

    val cc: String

    val bcc: List<Participant>

    val sender: String

    val replyTo: List<Participant>

    val isRead: Boolean

    val attachmentsParticipants: List<Participant>

    val body: String?

    val attachments: List<AttachmentListItem>

    val recipients: List<Participant>

    val preview: String?

    val parts: List<Part>

    val folder: String
}
