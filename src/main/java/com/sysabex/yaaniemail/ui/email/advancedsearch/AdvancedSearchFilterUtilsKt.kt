/*
 * Turns the advanced-search filter items into query values and display labels. The list readers
 * pick out items by their subclass, and in most of them only the first item of each kind counts.
 * applyFiltersToState folds a filter list into the query-state arguments. The label builders
 * render person and date filters through Android string resources and DateTimeProvider.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch

import android.content.Context
import androidx.annotation.StringRes
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.enums.ListFilterOption
import com.sysabex.yaaniemail.model.Person
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import java.time.OffsetDateTime

/**
 * Custom date ranges are always shown day-first with dots, for example 05.03.2024, whatever the
 * locale.
 */
private fun formatDate(
    offsetDateTime: OffsetDateTime,
    dateTimeProvider: DateTimeProvider
): String {
    return dateTimeProvider.format("dd.MM.yyyy", offsetDateTime)
}

fun List<FilterItem>.getCustomStartDate(): OffsetDateTime? {
    // Returns null when there is no date item, or when the first date item is not a Custom range.
    return (this.filterIsInstance<FilterItem.DateItem>().firstOrNull()?.type as? AdvancedSearchDateFilterType.Custom)?.startDate?.dateTime
}

fun List<FilterItem>.getFilterEndDate(
    dateTimeProvider: DateTimeProvider
): OffsetDateTime? {
    val dateFilterItem = this.filterIsInstance<FilterItem.DateItem>().firstOrNull() ?: return null
    // For the "older than" choices, the end of the range is counted back from now; OlderThanMonth
    // yields now minus one month, so only mail up to that point matches. Anytime gives no bound.
    return when (val type = dateFilterItem.type) {
        is AdvancedSearchDateFilterType.Anytime -> null
        is AdvancedSearchDateFilterType.Custom -> type.endDate.dateTime
        is AdvancedSearchDateFilterType.OlderThanWeek -> dateTimeProvider.now().minusDays(7)
        is AdvancedSearchDateFilterType.OlderThanMonth -> dateTimeProvider.now().minusMonths(1)
        is AdvancedSearchDateFilterType.OlderThanSixMonths -> dateTimeProvider.now().minusMonths(6)
        is AdvancedSearchDateFilterType.OlderThanYear -> dateTimeProvider.now().minusYears(1)
    }
}

fun List<FilterItem>.getEnabledFilterOptions(): List<ListFilterOption> {
    // Options are added in a fixed order: attachment, flagged, unread. A missing or disabled item
    // adds nothing, so a list without toggles yields an empty list.
    return buildList {
        if (this@getEnabledFilterOptions.firstOrNull { it is FilterItem.AttachmentItem }?.isEnabled == true) {
            add(ListFilterOption.ATTACHMENT)
        }
        if (this@getEnabledFilterOptions.firstOrNull { it is FilterItem.FlaggedItem }?.isEnabled == true) {
            add(ListFilterOption.FLAGGED)
        }
        if (this@getEnabledFilterOptions.firstOrNull { it is FilterItem.UnreadItem }?.isEnabled == true) {
            add(ListFilterOption.UNREAD)
        }
    }
}

fun List<FilterItem>.getSenderFilterPersons(): List<Person> {
    // Persons from every FromItem are merged, whereas applyFiltersToState reads only the first
    // FromItem.
    return filterIsInstance<FilterItem.FromItem>().flatMap { it.persons }
}

fun List<FilterItem>.getRecipientFilterPersons(): List<Person> {
    return filterIsInstance<FilterItem.ToItem>().flatMap { it.persons }
}

/**
 * Missing person items become empty lists, and a missing date item becomes Anytime. The unread,
 * flagged and attachment items must all be in the list, because first throws
 * NoSuchElementException when no item matches.
 */
fun AdvancedSearchQueryStateArgs.applyFiltersToState(
    filters: List<FilterItem>
): AdvancedSearchQueryStateArgs =
    copy(
        from = filters.filterIsInstance<FilterItem.FromItem>().firstOrNull()?.persons ?: emptyList(),
        to = filters.filterIsInstance<FilterItem.ToItem>().firstOrNull()?.persons ?: emptyList(),
        date = filters.filterIsInstance<FilterItem.DateItem>().firstOrNull()?.type
            ?: AdvancedSearchDateFilterType.Anytime,
        isUnread = filters.first { it is FilterItem.UnreadItem }.isEnabled,
        isFlagged = filters.first { it is FilterItem.FlaggedItem }.isEnabled,
        hasAttachment = filters.first { it is FilterItem.AttachmentItem }.isEnabled
    )

private fun Context.buildPersonsLabel(@StringRes prefixResId: Int, persons: List<Person>): String {
    return if (persons.isNotEmpty()) {
        buildString {
            append(getString(prefixResId))
            // A non-breaking space keeps the prefix and the first person on the same line when the
            // label wraps.
            append('\u00A0')
            append(persons.first())
            // For three persons the label reads as the prefix, then the first person, then " +2",
            // since lastIndex is 2.
            if (persons.size > 1) {
                // number of persons following the first one
                append(" +${persons.lastIndex}")
            }
        }
    } else {
        // With no persons the label is just the prefix text.
        getString(prefixResId)
    }
}

internal fun Context.formatRecipientsLabel(
    @StringRes prefixResId: Int,
    persons: List<Person>
): String {
    return buildPersonsLabel(prefixResId, persons)
}

internal fun AdvancedSearchDateFilterType.formatDateFilterLabel(
    context: Context,
    dateTimeProvider: DateTimeProvider
): String {
    return buildDateFilterLabel(context, dateTimeProvider)
}

private fun AdvancedSearchDateFilterType.buildDateFilterLabel(
    context: Context,
    dateTimeProvider: DateTimeProvider
): String = when (this) {
    // The fixed choices map to their own strings; a Custom range is shown as "start – end", with
    // non-breaking spaces around the en dash.
    AdvancedSearchDateFilterType.Anytime -> {
        context.getString(StringResources.advanced_search_date_anytime)
    }

    AdvancedSearchDateFilterType.OlderThanWeek -> {
        context.getString(StringResources.advanced_search_date_older_than_week)
    }

    AdvancedSearchDateFilterType.OlderThanMonth -> {
        context.getString(StringResources.advanced_search_date_older_than_month)
    }

    AdvancedSearchDateFilterType.OlderThanSixMonths -> {
        context.getString(StringResources.advanced_search_date_older_than_six_months)
    }

    AdvancedSearchDateFilterType.OlderThanYear -> {
        context.getString(StringResources.advanced_search_date_older_than_year)
    }

    is AdvancedSearchDateFilterType.Custom -> {
        "${formatDate(this.startDate.dateTime, dateTimeProvider)}\u00A0\u2013\u00A0${
            formatDate(this.endDate.dateTime, dateTimeProvider)
        }"
    }
}
