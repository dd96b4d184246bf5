/*
 * Runs an advanced mail search within one folder. MailSearchQueryBuilder folds the phrase, filter
 * flags, sender and recipient lists and the date range into one query string, and the folder
 * clause is appended last. The response list is mapped to mail entities and returned with the
 * request offset and a backend time taken from a header.
 */
package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.data.enums.ListFilterOption
import com.sysabex.yaaniemail.network.request.AdvancedSearchRequest
import com.sysabex.yaaniemail.network.response.MailListItemResponse
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import mapper.toMailEntity
import model.MailListResult
import app.network.api.SearchRepository
import app.api.MailApi
import java.time.OffsetDateTime

class YaaniSearchApi(
    private val yaaniAccountRestService: MailApi,
    private val dateTimeProvider: DateTimeProvider,
) : SearchRepository {

    private fun StringBuilder.appendFolderFilter(folderName: String) {
        // The joining " and " is added only when earlier builders wrote something, so a search
        // with no other terms yields just in:"Inbox" for folder Inbox.
        if (isNotBlank()) append(" and ")
        append("in:\"$folderName\"")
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
        limit: Int,
    ): MailListResult {
        // Only these three options become flags, and any other ListFilterOption in the list is
        // ignored here.
        val hasAttachment = filters.contains(ListFilterOption.ATTACHMENT)
        val isUnread = filters.contains(ListFilterOption.UNREAD)
        val isFlagged = filters.contains(ListFilterOption.FLAGGED)

        val query = buildString {
            MailSearchQueryBuilder.appendExactPhrase(this, searchQuery)
            MailSearchQueryBuilder.appendHasAttachment(this, hasAttachment)
            MailSearchQueryBuilder.appendUnread(this, isUnread)
            MailSearchQueryBuilder.appendFlagged(this, isFlagged)
            MailSearchQueryBuilder.appendFromFilters(this, from)
            MailSearchQueryBuilder.appendToFilters(this, to)
            MailSearchQueryBuilder.appendDateRange(this, after, before, dateTimeProvider)
            // This must run last, because its " and " prefix depends on the builder already
            // holding the other terms.
            appendFolderFilter(folderName)
        }

        val request = AdvancedSearchRequest(
            query = query,
            limit = limit,
            offset = offset,
        )
        val response = yaaniAccountRestService.search(request)

        // The unchecked cast means a null body throws here.
        val list = (response.body() as List<MailListItemResponse>)
            .map { toMailEntity(it, dateTimeProvider, "") }

        // A missing or non-numeric header becomes 0, so "123" gives 123L and "abc" gives 0L.
        val backendTime = response.headers().get("X-Backend-Time")?.toLongOrNull() ?: 0L

        return MailListResult(list, offset, backendTime)
    }
}
