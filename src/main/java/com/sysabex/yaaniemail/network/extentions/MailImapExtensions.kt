/*
 * Converts JavaMail folders and messages into the app's folder, mail list and message detail
 * models, and manages folder open modes. toMailEntity opens its folder read-only itself before
 * reading flags and the UID. toEntityFolder sorts IMAP folders into known types by name and
 * attributes, and drops some of them. toMessageDetail hands all MIME parsing to MessageParser and
 * only reshapes its result.
 */
package com.sysabex.yaaniemail.network.extentions

import com.sun.mail.imap.IMAPFolder
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.models.Headers
import com.sysabex.yaaniemail.data.models.ListParticipant
import com.sysabex.yaaniemail.data.models.Part
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.data.responses.SingleMessageDetailRestResponse
import com.sysabex.yaaniemail.network.imap.MessageParser
import com.sysabex.yaaniemail.utils.UuidGenerator
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.booleanToInt
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit
import javax.mail.Address
import javax.mail.Flags
import javax.mail.Folder
import javax.mail.Message
import javax.mail.MessagingException
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeUtility

/**
 * An already open folder keeps its current mode, even read-write.
 */
fun Folder.openFolderReadOnly() {
    if (!isOpen) open(Folder.READ_ONLY)
}

/**
 * Accepts null so cleanup code needs no check; a closed folder is left alone.
 */
fun Folder?.closeIfOpen() {
    if (this == null) return
    if (isOpen) close()
}

/**
 * A read-only open folder is closed and reopened for writing, a closed one is opened, and one
 * already read-write is left as it is.
 */
@Throws(MessagingException::class)
fun Folder.openFolderReadWrite() {
    if (isOpen && mode == Folder.READ_ONLY) {
        close()
        open(Folder.READ_WRITE)
    } else if (!isOpen) {
        open(Folder.READ_WRITE)
    }
}

/**
 * The cast throws ClassCastException for a non-IMAP folder. Returns null for folders flagged
 * Templates or Noselect, and for names containing [Gmail] that have several attributes but no
 * known type.
 */
@Throws(MessagingException::class)
fun Folder.toEntityFolder(): EntityFolder? {
    val folder = this as IMAPFolder
    val folderFullName = folder.fullName
    var folderType = 0
    if (folderFullName.equals("inbox", ignoreCase = true)) folderType = MailFolder.INBOX.folderType
    else {
        // the first attribute that maps to a known folder type decides it
        for (attribute in folder.attributes) {
            // Example: attributes [\HasNoChildren, \Sent] give 0, then SENT and stop, so a
            // \Noselect listed after \Sent is never reached.
            folderType = when (attribute) {
                "\\Sent" -> MailFolder.SENT.folderType
                "\\Drafts" -> MailFolder.DRAFTS.folderType
                "\\Trash" -> MailFolder.TRASH.folderType
                "\\Junk" -> MailFolder.SPAM.folderType
                "\\Spam" -> MailFolder.SPAM.folderType
                "\\Templates" -> return null
                "\\Noselect" -> return null
                else -> 0
            }
            if (folderType != 0) break
        }

        // Example: a [Gmail] folder with two unmatched attributes is dropped, while one with a
        // single unmatched attribute is kept with type 0.
        if (folderFullName.contains("[Gmail]") && folderType == 0 && folder.attributes.size > 1) {
            return null
        }
    }
    // list() returns only direct subfolders, so children holds their number.
    val order = list().size

    val total = folder.messageCount.toString()
    val unread = folder.unreadMessageCount

    return EntityFolder(
        children = order,
        id = folderFullName,
        mailCount = total,
        name = folderFullName,
        unread = unread,
        folderType = folderType
    )
}

/**
 * Reads only envelope data, flags and the UID, so attachment, forwarded and calendarInvite are 0
 * and mailParts is empty. localId comes from UuidGenerator while remoteId is the folder's UID.
 */
fun MimeMessage.toMailEntity(
    folder: IMAPFolder,
    dateTimeProvider: DateTimeProvider,
): MailEntity {
    val folderName = folder.fullName
    // getUID needs an open folder.
    folder.openFolderReadOnly()

    // Every address is cast to InternetAddress; a missing From header yields an empty list.
    val sender = from
        ?.map { it as InternetAddress }
        ?.map { ListParticipant(it.address, null, it.personal) }
        .orEmpty()

    val toRecipients = getRecipients(Message.RecipientType.TO)
        ?.map { it as InternetAddress }
        ?.map { ListParticipant(it.address, null, it.personal) }
        .orEmpty()

    // Each absent header counts 0; for example 2 TO, 1 CC and no BCC give 3.
    val recipientCount = (getRecipients(Message.RecipientType.CC)?.size ?: 0) +
        (getRecipients(Message.RecipientType.TO)?.size ?: 0) +
        (getRecipients(Message.RecipientType.BCC)?.size ?: 0)

    // Only an exact "1" counts; a missing header or a value such as "1 (Highest)" gives priority
    // 0.
    val mailXpriority = getHeader("X-Priority", "") == "1"

    val mailId = UuidGenerator.generate()

    val messageFlags = this.flags
    // unread is derived from the negated SEEN flag, while draft and flagged use their flags
    // directly; the local status copies start equal.
    val readStatus = (!messageFlags.contains(Flags.Flag.SEEN)).booleanToInt()
    val draftStatus = messageFlags.contains(Flags.Flag.DRAFT).booleanToInt()
    val flaggedStatus = messageFlags.contains(Flags.Flag.FLAGGED).booleanToInt()

    // The received date, not the Date header, supplies time, createdAt and updatedAt.
    val date = receivedDate.time

    val sentDate = dateTimeProvider.fromEpochMillis(date)
    return MailEntity(
        remoteId = folder.getUID(this).toString(),
        localId = mailId,
        attachment = 0,
        time = sentDate,
        drafts = draftStatus,
        flag = flaggedStatus,
        localFlagStatus = flaggedStatus,
        numberOfRecipients = recipientCount,
        priority = if (mailXpriority) 1 else 0,
        subject = subject ?: "",
        unread = readStatus,
        localUnreadStatus = readStatus,
        createdAt = sentDate,
        updatedAt = sentDate,
        folderId = folderName,
        to = MailEntity.encodeParticipants(toRecipients),
        from = MailEntity.encodeParticipants(sender),
        localDestinationFolderId = folderName,
        forwarded = 0,
        calendarInvite = 0,
        retryCount = 0,
        mailParts = "",
    )
}

/**
 * Calendar parts are forced to attachment disposition and, when unnamed, named invite.ics; other
 * unnamed parts get an empty name. An encoded file name is decoded with MimeUtility.decodeText. A
 * null Content-ID becomes an empty id but stays null in contentId.
 */
@Throws(UnsupportedEncodingException::class, MessagingException::class)
fun MimeBodyPart.toPart(bodyPartNumber: String, isCalendar: Boolean = false): Part {
    val mimeDisposition = if (isCalendar) "attachment" else disposition
    val fileName = this.fileName?.let { MimeUtility.decodeText(it) } ?: if (isCalendar) "invite.ics" else ""
    return Part(
        contentType = contentType,
        id = contentID.orEmpty(),
        size = size.toLong(),
        name = fileName,
        disposition = mimeDisposition,
        contentId = contentID,
        bodyPartNumber = bodyPartNumber,
    )
}

/**
 * A missing address or display name becomes an empty string.
 */
fun InternetAddress.toParticipant() = Participant(address.orEmpty(), personal.orEmpty(), "")

/**
 * A null array gives an empty list; any non-Internet address fails the cast.
 */
fun Array<Address>?.toParticipantList() = this.orEmpty().map { it as InternetAddress }.map(InternetAddress::toParticipant)

/**
 * The remaining response fields get empty, zero, false or null values.
 */
@Throws(IOException::class, MessagingException::class)
fun MimeMessage.toMessageDetail(
    accountId: String,
    folder: IMAPFolder,
): SingleMessageDetailRestResponse {

    val parser = MessageParser(this, folder)
    val mimeParsed = parser.parse()

    // Truncates to whole seconds, for example 12345 ms gives 12.
    val sentAtUtc = mimeParsed.receiveTime.let { TimeUnit.MILLISECONDS.toSeconds(it) }
    val subjectVal = mimeParsed.subject
    val sender = mimeParsed.from
    val cc = mimeParsed.cc
    val bcc = mimeParsed.bcc
    val contentType = mimeParsed.contentType
    val mailId = mimeParsed.messageId
    val replyTo = mimeParsed.replyTo
    val to = mimeParsed.to

    // fill headers of message
    val headers = Headers(
        cc = cc,
        bcc = bcc,
        contentType = contentType,
        time = sentAtUtc,
        from = sender,
        messageId = mailId,
        replyTo = replyTo,
        subject = subjectVal,
        to = to,
    )

    // HTML wins; plain text is used only without HTML, and neither gives empty content.
    val bodyContent = mimeParsed.htmlBody ?: mimeParsed.plainBody ?: ""
    val parts = mimeParsed.parts

    return SingleMessageDetailRestResponse(
        requestOwnerAccountId = accountId,
        content = bodyContent,
        contentType = contentType,
        headers = headers,
        id = mailId,
        parentId = "",
        url = "",
        parts = parts,
        parserUuid = "",
        calendarInfo = null,
        calendarInvite = 0,
        senderDomainX = "",
        senderVerifiedX = false,
    )
}
