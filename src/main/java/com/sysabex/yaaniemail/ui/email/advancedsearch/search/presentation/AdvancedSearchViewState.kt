/*
 * Immutable snapshot the advanced search screen renders: query text, filter items, query strings
 * each paired with a Long, and quick-results visibility.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation

import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItem

data class AdvancedSearchViewState(
    val query: String,
    val filters: List<FilterItem>,
    val queries: List<Pair<String, Long>>,
    val isQuickResultsVisible: Boolean
)
