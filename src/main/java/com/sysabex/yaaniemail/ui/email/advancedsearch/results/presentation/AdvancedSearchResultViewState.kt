/*
 * Immutable snapshot of the search results screen: query text, active filters, selected and total
 * counts, source state and refresh flag.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItem

data class AdvancedSearchResultViewState(
    val query: String,
    val filters: List<FilterItem>,
    val selectedItemsCount: Int?,
    val totalItemsCount: Int,
    val searchSourceState: SearchSourceState,
    val isRefreshing: Boolean,
)
