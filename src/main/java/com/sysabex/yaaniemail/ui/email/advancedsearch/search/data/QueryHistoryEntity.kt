/*
 * Holds a saved query and its epoch-millisecond date, which deletion uses to find the entry.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.data

data class QueryHistoryEntity(
    val query: String,
    val date: Long
) {
    override fun toString(): String {
        return "AdvancedSearchQueryHistoryEntity(query=$query, date=$date)"
    }
}
