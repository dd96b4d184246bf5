/*
 * Runs a paged message search inside one IMAP folder of the account's connected store.
 * searchFolderMessages opens the folder read-only, hands off to searchMessagesInFolder and closes
 * the folder again in a finally block that cancellation cannot skip. The search joins every given
 * criterion into one AND term and asks the server for a date-sorted search, falling back to a
 * plain search. It then re-sorts the hits by received date, newest first, and cuts out the
 * requested page. Only that page has its data fetched before it is mapped to entities.
 */
package com.sysabex.yaaniemail.network.clients

import com.sun.mail.imap.IMAPFolder
import com.sun.mail.imap.SortTerm
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.ListFilterOption
import com.sysabex.yaaniemail.network.extentions.closeIfOpen
import com.sysabex.yaaniemail.network.extentions.openFolderReadOnly
import com.sysabex.yaaniemail.network.imap.StoreConnector
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import java.time.OffsetDateTime
import java.util.concurrent.CancellationException
import javax.mail.Folder
import javax.mail.Message
import javax.mail.internet.InternetAddress
import javax.mail.search.AndTerm
import javax.mail.search.ComparisonTerm
import javax.mail.search.FromTerm
import javax.mail.search.SearchTerm
import kotlin.coroutines.coroutineContext
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import logging.AppLogger
import model.MailListResult
import app.network.api.SearchRepository

internal class JakartaSearchApi(
    private val accountId: String,
    private val storeManager: StoreConnector,
    private val dateTimeProvider: DateTimeProvider
) : SearchRepository {

    /**
     * Orders messages newest first by swapping the arguments to compareValues. Because
     * compareValues ranks null below any date, messages without a received date end up last.
     */
    class ReceivedDateComparator : Comparator<Message> {
        override fun compare(email1: Message, email2: Message): Int {
            return compareValues(email2.receivedDate, email1.receivedDate)
        }
    }

    override suspend fun searchFolderMessages(
        folderName: String,
        searchQuery: String,
        filters: List<ListFilterOption>,
        from: List<String>,
        to: List<String>,
        after: OffsetDateTime,
        before: OffsetDateTime,
        offset: Int,
        limit: Int
    ): MailListResult {
        // Get folder
        val mailFolder = getImapFolder(folderName) ?: throw IllegalStateException("IMAPFolder is missing")
        try {
            // Checking before opening avoids network work for a coroutine that is already
            // cancelled.
            if (!coroutineContext.isActive) throw CancellationException()

            runFolderOnIo(mailFolder) { it.openFolderReadOnly() }

            if (!coroutineContext.isActive) throw CancellationException()

            return searchMessagesInFolder(mailFolder, searchQuery, filters, from, to, after, before, offset, limit).let {
                MailListResult(it, offset, 0)
            }
        } catch (e: Exception) {
            AppLogger.e(e, "Unable to get message list from $folderName folder with $offset offset")

            // If the coroutine was cancelled while the search ran, the caller sees a cancellation
            // rather than the underlying mail error.
            if (!coroutineContext.isActive) throw CancellationException()

            throw e
        } finally {
            // Without NonCancellable, withContext in a cancelled coroutine would throw at once and
            // leave the folder open.
            withContext(NonCancellable) {
                runFolderOnIo(mailFolder) { it.closeIfOpen() }
            }
        }
    }

    private suspend fun getImapFolder(folderId: String): IMAPFolder? =
        withContext(Dispatchers.IO) {
            runCatching {
                // Any failure, including a folder that is not an IMAPFolder, is rethrown by
                // getOrElse as IllegalStateException with the original cause.
                storeManager.connectedService.getFolder(folderId) as IMAPFolder
            }
        }.getOrElse { throw IllegalStateException("IMAPFolder is missing", it) }


    private suspend fun searchMessagesInFolder(
        folder: IMAPFolder,
        searchQuery: String,
        filters: List<ListFilterOption>,
        from: List<String>,
        to: List<String>,
        after: OffsetDateTime,
        before: OffsetDateTime,
        offset: Int,
        limit: Int
    ): List<MailEntity> {
        // The folder name is read on the IO dispatcher and passed to both date terms.
        val folderId = runFolderOnIo(folder) { imapFolder -> imapFolder.name }

        // Create search query term
        val queryTerm = createSubjectOrBodyTerm(searchQuery)

        // Create filter terms
        val filterTerms = createListFilterTerms(filters)

        // Create from terms
        val fromTerms = from.map { InternetAddress(it) }.map { FromTerm(it) }

        // Create recipient terms
        val recipientTerms = createRecipientTerms(to)

        // Create date terms
        val afterTerm = createDateTerm(after, folderId!!, ComparisonTerm.GT)
        val beforeTerm = createDateTerm(before, folderId, ComparisonTerm.LT)

        // Criteria that were not given come back as null and are dropped by filterNotNull. Because
        // of this, the AND term holds only real conditions.
        val andTerms = buildList<SearchTerm?> {
            add(afterTerm)
            add(beforeTerm)
            addAll(filterTerms)
            add(queryTerm)
            addAll(fromTerms)
            addAll(recipientTerms)
        }.filterNotNull()

        val combinedSearchTerms = AndTerm(andTerms.toTypedArray())

        // The sorted search needs the server's SORT support, so a failure there is retried as a
        // plain search. In both cases the order is replaced by the client-side sort below.
        val pageResult = runCatching {
            runFolderOnIo(folder) { imapFolder ->
                imapFolder.getSortedMessages(arrayOf(SortTerm.DATE), combinedSearchTerms).toList()
            }
        }.recover {
            AppLogger.warn(it, "sorted search not supported")
            runFolderOnIo(folder) { imapFolder ->
                imapFolder.search(combinedSearchTerms).toList()
            }
        }

        // map only transforms a successful search result. If both search calls failed, that
        // failure passes through unchanged to the recover block.
        val fullResult = pageResult.map { uidMessages ->
            fetchFolderDates(folder, uidMessages)

            // Sort by received date, newest first
            val sortedMessages = uidMessages.sortedWith(ReceivedDateComparator())

            // Full data is fetched only for the messages on the returned page, not for every hit.
            sliceMessages(offset, sortedMessages, limit).also {
                fetchFolderData(folder, it)
            }
        }.recover {
            // If sorting or fetching fails, this path fetches data for every message in the folder,
            // matches the terms on the client and pages the unsorted matches. If this also fails,
            // the result is an empty list.
            AppLogger.warn(
                it,
                "IMAP search failed for folder: $folderId account $accountId filters: $filters, from: $from, to: $to, after: $after, before: $before offset: $offset, limit: $limit"
            )

            fetchFolderData(folder, folder.messages.toList())

            // The client-side match runs over the folder's messages using the same AND criteria
            // that were sent to the server.
            val matches = filterMessagesByTerms(folder.messages, andTerms)

            sliceMessages(offset, matches, limit)
        }.getOrDefault(emptyList())

        // The page from whichever path succeeded, or an empty list, is turned into MailEntity
        // objects.
        return mapFolderMessages(folder, fullResult, dateTimeProvider)
    }

    /**
     * Both subList bounds are clamped to the list size. For example, with 25 messages, offset 20
     * and limit 10 give subList(20, 25), which holds 5 messages. Offset 30 gives subList(25, 25),
     * which is empty.
     */
    private fun sliceMessages(offset: Int, fullResult: List<Message>, limit: Int): List<Message> =
        when (offset) {
            0 -> fullResult.take(limit)
            fullResult.size -> listOf()
            else -> fullResult.subList(
                min(offset, fullResult.size),
                min(offset + limit, fullResult.size) // Ends at the limit or the list end.
            )
        }
}
