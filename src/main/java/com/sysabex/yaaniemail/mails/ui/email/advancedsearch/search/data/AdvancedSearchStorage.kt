/*
 * Keeps each account's recent search queries as a single JSON string in a Preferences DataStore.
 * One flow decodes that string and sorts it newest first. Each write takes the flow's current
 * value with first(), changes the list and stores it back.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.search.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import com.sysabex.yaaniemail.utils.extensions.catchAndLog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

import serialization.JsonProvider

class AdvancedSearchStorage(
    private val advancedSearchStore: DataStore<Preferences>,
    accountId: String
) {
    /**
     * The account id is appended to the prefix with no separator, so each account gets its own
     * history entry.
     */
    private val historyKey = stringPreferencesKey("query_history$accountId")
    private val queryHistory = createQueryHistorySource()

    private class DateDescComparator : Comparator<SearchQuery> {
        override fun compare(o1: SearchQuery, o2: SearchQuery): Int {
            // Arguments are swapped so larger timestamps sort first.
            return compareValues(o2.date, o1.date)
        }
    }

    private fun createQueryHistorySource(): Flow<List<SearchQuery>> {
        return advancedSearchStore.data
            .catchAndLog("AdvancedSearchHistorySharedPref")
            .map { preferences ->
                preferences[historyKey]
                        ?.takeIf { it.isNotBlank() }
                        ?.let {
                            // Stored JSON that cannot be parsed becomes an empty list instead of
                            // an error, and the next write replaces it.
                            runCatching {
                                JsonProvider.getJson().decodeFromString<List<SearchQuery>>(it)
                            }.getOrNull()
                        }.orEmpty()
                        .sortedWith(DateDescComparator())
            }
    }

    private fun matchesQuery(queryString: String, query: SearchQuery): Boolean {
        return query.query == queryString
    }

    suspend fun addQueryToHistory(queryString: String) {
        if (queryString.isBlank()) {
            return
        }
        val currentList = queryHistory.first()
        val mutableList = currentList.toMutableList()
        // Removing an exact match before inserting moves a repeated query to the top. For example,
        // [b, a] plus a gives [a, b], not [a, b, a].
        mutableList.removeAll { matchesQuery(queryString, it) }
        mutableList.add(0, SearchQuery(queryString, System.currentTimeMillis()))
        // Keep only the 100 most recent queries
        val limitedList = mutableList.take(100)
        advancedSearchStore.edit { preferences ->
            preferences[historyKey] = JsonProvider.getJson().encodeToString(limitedList)
        }
    }

    suspend fun deleteQuery(date: Long) {
        val currentList = queryHistory.first()
        // Entries are matched by timestamp alone. Every entry with that date is removed, and an
        // unknown date still rewrites the unchanged list.
        val updatedList = currentList.filter { it.date != date }
        advancedSearchStore.edit { preferences ->
            preferences[historyKey] = JsonProvider.getJson().encodeToString(updatedList)
        }
    }

    fun getQueryHistory(): Flow<List<SearchQuery>> {
        return queryHistory
    }
}
