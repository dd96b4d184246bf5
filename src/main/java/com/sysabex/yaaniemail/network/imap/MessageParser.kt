/*
 * Walks a MIME message tree recursively, taking the first non-attachment text/plain and text/html
 * contents as the bodies and collecting other leaf parts as Part objects, each tagged with a
 * dotted part number. Header values (recipients, sender, subject, content type, received time,
 * IMAP UID) are read lazily from the message on first access and then cached. Call parse() before
 * reading plainBody, htmlBody or parts. A second parse() appends the same parts again but keeps
 * the bodies from the first run, since they are only set while null. openFolderReadOnly is called
 * on the folder before each content read.
 */
package com.sysabex.yaaniemail.network.imap

import com.sun.mail.imap.IMAPFolder
import com.sysabex.yaaniemail.data.models.Part
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.network.extentions.openFolderReadOnly
import com.sysabex.yaaniemail.network.extentions.toPart
import com.sysabex.yaaniemail.network.extentions.toParticipantList
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import logging.AppLogger
import java.io.IOException
import javax.mail.Message
import javax.mail.MessagingException
import javax.mail.Multipart
import javax.mail.internet.ContentType
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimePart
import javax.mail.internet.ParseException

open class MessageParser(val message: MimeMessage, val folder: IMAPFolder) {
    var plainBody: String? = null
        private set
    var htmlBody: String? = null
        private set
    /**
     * Filled only by parsePart and never cleared.
     */
    val parts = mutableListOf<Part>()
    val to by lazy {
        with(message) {
            getRecipients(Message.RecipientType.TO).toParticipantList()
        }
    }
    val cc by lazy {
        with(message) {
            getRecipients(Message.RecipientType.CC).toParticipantList()
        }
    }
    val bcc by lazy {
        with(message) {
            getRecipients(Message.RecipientType.BCC).toParticipantList()
        }
    }
    val from by lazy {
        with(message) {
            from.toParticipantList()
        }
    }
    val replyTo by lazy {
        with(message) {
            replyTo.toParticipantList();
        }
    }
    val subject: String by lazy { message.subject ?: "" }
    val contentType: String by lazy { message.contentType ?: "" }
    /**
     * Falls back to 0 when the message carries no received date.
     */
    val receiveTime: Long by lazy { message.receivedDate?.time ?: 0 }
    val messageId: String by lazy {
        with(message) {
            // The parser's IMAP folder, not the message's own folder
            this@MessageParser.folder.getUID(message).toString()
        }
    }

    // "-1" marks the root part, whose children are numbered from the top level
    private fun childPartNumber(parentBodyPartNumber: String, partNumber: Int): String {
        // Indices are zero-based, so root "-1" with i = 0 gives "0", and parent "1" with i = 2
        // gives "1.2".
        return if (parentBodyPartNumber == "-1") "$partNumber"
        else "$parentBodyPartNumber.$partNumber"
    }

    private fun matchesMimeType(part: MimePart, mimeType: String): Boolean {
        return try {
            // Parsing the data handler's type lets parameters such as charset be ignored when
            // matching. If parsing fails, the fallback compares the whole raw header string
            // case-insensitively, which fails whenever parameters are present.
            ContentType(part.dataHandler.contentType).match(mimeType)
        } catch (e: ParseException) {
            part.contentType.equals(mimeType, true)
        }
    }

    @Throws(MessagingException::class, IOException::class)
    fun parse(): MessageParser {
        parsePart(message)
        return this
    }

    @Suppress("DEPRECATION")
    @Throws(MessagingException::class, IOException::class)
    protected fun parsePart(mimePart: MimePart, bodyPartNumber: String = "-1") {
        folder.openFolderReadOnly()
        // Only the first inline text/plain becomes the body. A later one fails the null check and,
        // being a MimeBodyPart, falls through to the generic branch and is stored as a Part.
        if (mimePart.isMimeType("text/plain") && plainBody == null && !"attachment".equals(
                mimePart.disposition,
                true
            )
        ) {
            folder.openFolderReadOnly()
            plainBody = mimePart.content as String
        } else if (mimePart.isMimeType("text/html") && htmlBody == null && !"attachment".equals(
                mimePart.disposition,
                true
            )
        ) {
            folder.openFolderReadOnly()
            htmlBody = mimePart.content as String
        } else if (mimePart.isMimeType("multipart/*")) {
            folder.openFolderReadOnly()
            val multipart = (mimePart.content as Multipart)
            folder.openFolderReadOnly()
            val count = multipart.count
            // The loop index becomes the child's part number, so numbering follows the order given
            // by getBodyPart.
            for (i in 0 until count) {
                val bodyPart = multipart.getBodyPart(i) as MimeBodyPart
                parsePart(bodyPart, childPartNumber(bodyPartNumber, i))
            }
        } else if (mimePart.isMimeType("text/calendar") && mimePart is MimeBodyPart) {
            folder.openFolderReadOnly()
            // The true argument marks calendar parts as distinct from ordinary attachments.
            parts.add(mimePart.toPart(bodyPartNumber, true));
        } else if (mimePart is MimeBodyPart) {
            folder.openFolderReadOnly()
            parts.add(mimePart.toPart(bodyPartNumber));
        } else {
            // This branch is reached only when mimePart is not a MimeBodyPart, in practice the
            // root message when none of the type checks above matched, so its content is inspected
            // directly.
            AppLogger.d((ErrorLogException("Incorrect mime type detect, contentType: ${mimePart.contentType}")))
            when (val content = mimePart.content) {
                is Multipart -> {
                    folder.openFolderReadOnly()
                    val count = content.count
                    for (i in 0 until count) {
                        val bodyPart = content.getBodyPart(i) as MimeBodyPart
                        parsePart(bodyPart, childPartNumber(bodyPartNumber, i))
                    }
                }

                is String -> {
                    // String content goes to htmlBody if it matches text/html and no HTML body is
                    // set yet. Otherwise it fills plainBody if empty, and is dropped when both are
                    // taken.
                    if (matchesMimeType(mimePart, "text/html") && htmlBody == null) {
                        htmlBody = content
                    } else if (plainBody == null) {
                        plainBody = content
                    }
                }
            }
        }
    }
}
