/*
 * Rows of the search list, each carrying a viewType that SearchDiffCallback uses as its identity.
 * Fixed rows use the constants 1, 2 and 4, while suggestions use their query's hash code, so
 * suggestions with equal text count as the same row.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation

sealed interface SearchAction {
    val viewType: Int

    data class NewSearch(val query: String) : SearchAction {
        override val viewType: Int = 1
    }

    data class SuggestionItem(
        val query: String,
        val onDelete: () -> Unit
    ) : SearchAction {
        override val viewType: Int = query.hashCode()
    }

    object Divider : SearchAction {
        override val viewType: Int = 2
    }

    data class QuickResultsHeader(val isVisible: Boolean) : SearchAction {
        override val viewType: Int = 4
    }
}
