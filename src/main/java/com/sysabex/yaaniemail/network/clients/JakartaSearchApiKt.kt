/*
 * Builds JavaMail search terms and runs folder work on the IO dispatcher for JakartaSearchApi,
 * whose extension functions each delegate straight to one private helper. The term builders turn
 * list filters, a subject or body text, a date bound and recipient addresses into SearchTerm
 * lists, returning null or an empty list when nothing applies. The fetch helpers open the folder
 * read-only and prefetch message fields in bulk, and the mapper then turns each message into a
 * MailEntity, checking for cancellation between messages.
 */
package com.sysabex.yaaniemail.network.clients

import com.sun.mail.imap.IMAPFolder
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.ListFilterOption
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.network.extentions.AttachmentTerm
import com.sysabex.yaaniemail.network.extentions.openFolderReadOnly
import com.sysabex.yaaniemail.network.extentions.toMailEntity
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.epochMilli
import com.sysabex.yaaniemail.utils.datetime.startOfDay

import java.time.OffsetDateTime

import java.util.Date
import java.util.concurrent.CancellationException

import javax.mail.FetchProfile
import javax.mail.Flags
import javax.mail.Message
import javax.mail.UIDFolder
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage
import javax.mail.search.BodyTerm
import javax.mail.search.FlagTerm
import javax.mail.search.OrTerm
import javax.mail.search.ReceivedDateTerm
import javax.mail.search.RecipientTerm
import javax.mail.search.SearchTerm
import javax.mail.search.SentDateTerm
import javax.mail.search.SubjectTerm

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Applies all of the given terms to each message and returns those that match every one.
 */
internal fun JakartaSearchApi.filterMessagesByTerms(
    messages: Array<Message>,
    terms: List<SearchTerm>,
): List<Message> = matchAllTerms(messages, terms)

/**
 * Prefetches flags, envelope, UID and the X-Priority header for the given messages.
 */
internal suspend fun JakartaSearchApi.fetchFolderData(
    folder: IMAPFolder,
    messages: List<Message>,
) = fetchData(folder, messages)

/**
 * Prefetches only INTERNALDATE for the given messages.
 */
internal suspend fun JakartaSearchApi.fetchFolderDates(
    folder: IMAPFolder,
    messages: List<Message>,
) = fetchOnlyDates(folder, messages)

/**
 * Maps fetched IMAP [messages] to [MailEntity] rows, cancelling if the coroutine is inactive.
 */
internal suspend fun JakartaSearchApi.mapFolderMessages(
    folder: IMAPFolder,
    messages: List<Message>,
    dateTimeProvider: DateTimeProvider,
): List<MailEntity> = mapToEntities(folder, messages, dateTimeProvider)

/**
 * Runs [block] inside [Dispatchers.IO] using the given [folder].
 */
internal suspend fun <T> JakartaSearchApi.runFolderOnIo(
    folder: IMAPFolder,
    block: suspend (IMAPFolder) -> T,
): T = runOnIo(folder, block)

/**
 * Builds Jakarta search terms for list filter options (attachment / unread / flagged).
 */
internal fun JakartaSearchApi.createListFilterTerms(
    options: List<ListFilterOption>,
): List<SearchTerm> = buildListFilterTerms(options)

/**
 * Creates an OR([SubjectTerm], [BodyTerm]) for [subject], or null if [subject] is blank.
 */
internal fun JakartaSearchApi.createSubjectOrBodyTerm(subject: String): SearchTerm? =
    buildSubjectOrBodyTerm(subject)

/**
 * Creates received/sent date terms based on [folderId] and the given [time].
 */
internal fun JakartaSearchApi.createDateTerm(
    time: OffsetDateTime?,
    folderId: String,
    comparison: Int,
): SearchTerm? = buildDateTerm(time, folderId, comparison)

/**
 * Builds one [RecipientTerm] per address in [addresses].

 */
internal fun JakartaSearchApi.createRecipientTerms(addresses: List<String>): List<SearchTerm> =
    buildRecipientTerms(addresses)

/**
 * Keeps messages that satisfy every term, so the terms act as an AND: an empty term list keeps all
 * messages because all() on an empty list is true. Each match() call is evaluated on the client,
 * one message at a time.
 */
private fun matchAllTerms(messages: Array<Message>, allTerms: List<SearchTerm>): List<Message> {
    return messages.filter { message ->
        allTerms.all { message.match(it) }
    }
}

/**
 * The folder is opened before fetching because JavaMail's fetch fails on a closed folder. Fetching
 * the whole page at once pulls these items in a batch instead of one round trip per message.
 */
private suspend fun fetchData(folder: IMAPFolder, page: List<Message>) {
    runOnIo(folder) { f ->
        f.openFolderReadOnly()
        f.fetch(page.toTypedArray(), FetchProfile().apply {
            add(FetchProfile.Item.FLAGS)
            add(FetchProfile.Item.ENVELOPE)
            add(UIDFolder.FetchProfileItem.UID)
            // A plain string adds that header name to the profile, so X-Priority is fetched in the
            // same batch as the standard items.
            add("X-Priority")
        })
    }
}

/**
 * A lighter counterpart to fetchData that asks the server for INTERNALDATE only.
 */
private suspend fun fetchOnlyDates(folder: IMAPFolder, allItems: List<Message>) {
    runOnIo(folder) { f ->
        f.openFolderReadOnly()
        f.fetch(allItems.toTypedArray(), FetchProfile().apply {
            add(IMAPFolder.FetchProfileItem.INTERNALDATE)
        })
    }
}

private suspend fun mapToEntities(
    folder: IMAPFolder,
    messages: List<Message>,
    dateTimeProvider: DateTimeProvider,
): List<MailEntity> {
    // The folder is not opened here, and the whole mapping loop runs on the IO dispatcher.
    return runOnIo(folder) {
        messages.map { javaMailMessage ->
            val message = javaMailMessage as MimeMessage
            // Checked before each message, so a long list stops between messages once the
            // coroutine is cancelled, and no partial list is returned.
            if (!coroutineContext.isActive) throw CancellationException()
            message.toMailEntity(folder, dateTimeProvider)
        }
    }
}

private suspend fun <T> runOnIo(folder: IMAPFolder, block: suspend (IMAPFolder) -> T): T {
    // withContext suspends the caller until block finishes, then hands back its result.
    return withContext(Dispatchers.IO) {
        block(folder)
    }
}

/**
 * The terms always come out in the order attachment, unread, flagged, whatever order the options
 * arrive in. An empty list of options yields no terms.
 */
private fun buildListFilterTerms(options: List<ListFilterOption>): List<SearchTerm> {
    val requireAttachment = options.contains(ListFilterOption.ATTACHMENT)
    val requireUnread = options.contains(ListFilterOption.UNREAD)
    val requireFlagged = options.contains(ListFilterOption.FLAGGED)

    return buildList {
        if (requireAttachment) add(AttachmentTerm())
        // Unread means the SEEN flag is not set, so this FlagTerm passes false.
        if (requireUnread) add(FlagTerm(Flags(Flags.Flag.SEEN), false))
        if (requireFlagged) add(FlagTerm(Flags(Flags.Flag.FLAGGED), true))
    }
}

private fun buildSubjectOrBodyTerm(subject: String): SearchTerm? {
    // Blank input such as "   " gives null, so the caller adds no text term.
    if (subject.isBlank()) return null
    // A message matches when either its subject or its body contains the text. JavaMail string
    // terms built this way ignore case.
    return OrTerm(
        SubjectTerm(subject),
        BodyTerm(subject),
    )
}

/**
 * comparison is a ComparisonTerm constant such as GE or LE, and it is passed unchanged to the date
 * term.
 */
private fun buildDateTerm(time: OffsetDateTime?, folderId: String, comparison: Int): SearchTerm? {
    if (time == null) return null

    return when (MailFolder.fromFolderId(folderId)) {
        // Inbox filters on received date and Sent on sent date, both bounded by startOfDay(time)
        // in epoch milliseconds. Any other folder returns null, so no date filter is applied.
        MailFolder.INBOX -> ReceivedDateTerm(comparison, Date(startOfDay(time).epochMilli()))
        MailFolder.SENT -> SentDateTerm(comparison, Date(startOfDay(time).epochMilli()))
        else -> null
    }
}

private fun buildRecipientTerms(addresses: List<String>): List<SearchTerm> {
    // Only TO recipients are matched, not CC or BCC. Each address is parsed by InternetAddress,
    // which throws AddressException on malformed input.
    return addresses.map { RecipientTerm(Message.RecipientType.TO, InternetAddress(it)) }
}
