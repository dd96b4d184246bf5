package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/**
 * Builds the gateway's search query text: terms such as `"phrase"`, `has:attachment`, `is:unread`,
 * `from:"a@b.c"` and `after:"2024-01-31"`, joined by " and "; several addresses of one kind are
 * grouped with " or ".
 */
internal object MailSearchQueryBuilder {
    private val DAY: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    private fun StringBuilder.term(text: String) {
        if (isNotBlank()) append(" and ")
        append(text)
    }

    private fun quote(text: String): String = "\"" + text.replace("\"", "") + "\""

    fun appendExactPhrase(builder: StringBuilder, searchQuery: String) {
        if (searchQuery.isNotBlank()) builder.term(quote(searchQuery.trim()))
    }

    fun appendHasAttachment(builder: StringBuilder, hasAttachment: Boolean) {
        if (hasAttachment) builder.term("has:attachment")
    }

    fun appendUnread(builder: StringBuilder, isUnread: Boolean) {
        if (isUnread) builder.term("is:unread")
    }

    fun appendFlagged(builder: StringBuilder, isFlagged: Boolean) {
        if (isFlagged) builder.term("is:flagged")
    }

    fun appendFromFilters(builder: StringBuilder, from: List<String>) {
        if (from.isNotEmpty()) builder.term(group(from.map { "from:" + quote(it) }))
    }

    fun appendToFilters(builder: StringBuilder, to: List<String>) {
        if (to.isNotEmpty()) builder.term(group(to.map { "to:" + quote(it) }))
    }

    /** Days in the user's zone; `after` and `before` both count their own day in. */
    fun appendDateRange(
        builder: StringBuilder,
        after: OffsetDateTime,
        before: OffsetDateTime,
        dateTimeProvider: DateTimeProvider,
    ) {
        val zone = dateTimeProvider.parseZone()
        if (after.toEpochSecond() > 0) builder.term("after:" + quote(DAY.format(after.atZoneSameInstant(zone))))
        if (before.year < 9999) builder.term("before:" + quote(DAY.format(before.atZoneSameInstant(zone))))
    }

    private fun group(terms: List<String>): String =
        if (terms.size == 1) terms.single() else terms.joinToString(" or ", "(", ")")
}
