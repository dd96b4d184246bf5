/*
 * Turns an AdvancedSearchQueryStateArgs into the filter chips, one for each kind, each built from
 * the matching field of the query state plus a label. Date and person labels come from formatting
 * helpers, and toggle labels come from string resources. Each call returns a fresh list that
 * reflects the state at that moment.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch

import android.content.Context
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

/**
 * Builds the filter chips of the advanced search screens from the current query state, in the
 * order date, sender, recipient, attachment, flagged, unread.
 */
class FilterItemFactory(
    private val context: Context,
    private val dateTimeProvider: DateTimeProvider,
) {

    /**
     * The list always has six items in this order; an empty sender list still yields a FromItem,
     * only inactive.
     */
    fun createFilterItems(queryState: AdvancedSearchQueryStateArgs): List<FilterItem> = listOf(
        FilterItem.DateItem(queryState.date.formatDateFilterLabel(context, dateTimeProvider), queryState.date),
        FilterItem.FromItem(context.formatRecipientsLabel(StringResources.fromLabel, queryState.from), queryState.from),
        FilterItem.ToItem(context.formatRecipientsLabel(StringResources.toLabel, queryState.to), queryState.to),
        FilterItem.AttachmentItem(context.getString(R.string.menu_action_filter_attachment), queryState.hasAttachment),
        FilterItem.FlaggedItem(context.getString(R.string.menu_action_filter_flagged), queryState.isFlagged),
        FilterItem.UnreadItem(context.getString(R.string.menu_action_filter_unread), queryState.isUnread),
    )
}
