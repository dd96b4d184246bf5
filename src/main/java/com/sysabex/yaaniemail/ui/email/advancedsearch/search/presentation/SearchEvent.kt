/*
 * User inputs sent to the search logic: choosing a filter, typing, submitting a query, the quick
 * results turning empty or not, picking a mail, and deleting a query by its date value.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation

import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItem

sealed interface SearchEvent {
    data class OnFilter(val filter: FilterItem) : SearchEvent
    data class OnQuery(val query: String) : SearchEvent
    data class OnSearch(val query: String) : SearchEvent
    data class OnQuickResults(val isEmpty: Boolean) : SearchEvent
    data class OnItem(val item: MailEntity) : SearchEvent
    data class OnDeleteQuery(val date: Long) : SearchEvent
}
