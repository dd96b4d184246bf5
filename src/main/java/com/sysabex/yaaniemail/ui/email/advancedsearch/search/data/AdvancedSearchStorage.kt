/*
 * Keeps each account's search query history as a single JSON string in a preferences DataStore and
 * exposes it as a flow sorted newest first. Both write methods take the current list from that
 * flow, change it, and write the whole list back as JSON. Store read errors and JSON that Gson
 * rejects as malformed both give an empty list rather than an error.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.JsonSyntaxException
import json.GsonProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class AdvancedSearchStorage(advancedSearchStore: DataStore<Preferences>, accountId: String) {

    private val store = advancedSearchStore
    /**
     * Appending the account id gives each account its own entry, so account "a1" uses the key
     * "query_historya1".
     */
    private val queryHistoryKey = stringPreferencesKey(KEY_SEARCH_QUERY + accountId)

    val queryHistoryFlow: Flow<List<QueryHistoryEntity>>

    init {
        queryHistoryFlow = createQueryHistorySource()
    }

    private fun createQueryHistorySource(): Flow<List<QueryHistoryEntity>> {
        return store.data
            .handleReadErrors()
            .map { pref ->
                with(pref) {
                    val queriesString = this[queryHistoryKey]

                    val queriesFromJson: List<QueryHistoryEntity>? = with(queriesString) {
                        if (this.isNullOrBlank()) {
                            null
                        } else {
                            // Only a syntax error is caught, and it is treated like a missing
                            // value.
                            try {
                                GsonProvider.gson.fromJson(this, QueryHistoryTypeToken().type)
                            } catch (e: JsonSyntaxException) {
                                null
                            }
                        }
                    }
                    val queries: List<QueryHistoryEntity> = queriesFromJson ?: emptyList()
                    // Sorting on every read means callers do not depend on the order the JSON was
                    // stored in.
                    queries.sortedWith(QueryDateComparator())
                }
            }
    }

    suspend fun addQueryToHistory(queryString: String) {
        // Blank input is ignored, so whitespace-only queries are never stored.
        if (queryString.isBlank())
            return
        val queries = queryHistoryFlow.first()
        val newQueries = queries.toMutableList()
        // Removing an equal query first moves a repeated search to the front with a new date
        // instead of keeping a duplicate.
        newQueries.removeAll { it.query == queryString }
        newQueries.add(
            0, QueryHistoryEntity(
                query = queryString,
                date = System.currentTimeMillis()
            )
        )
        // This keeps only the newest 100 entries, so adding a query to a full list of 100 drops
        // the oldest one.
        val queriesToBeSaved = newQueries.take(MAX_QUERY_COUNT)

        store.edit {
            val json = GsonProvider.gson.toJson(queriesToBeSaved, List::class.java)
            it[queryHistoryKey] = json
        }

    }

    /**
     * The date serves as the entry's identity here, so every entry with exactly that date is
     * removed. If nothing matches, the unchanged list is still written back.
     */
    suspend fun deleteQuery(date: Long) {
        val queries = queryHistoryFlow.first()
        val queriesToBeSaved = queries.filter { it.date != date }
        store.edit {
            val json = GsonProvider.gson.toJson(queriesToBeSaved, List::class.java)
            it[queryHistoryKey] = json
        }
    }

    companion object {
        private const val KEY_SEARCH_QUERY = "query_history"
        const val MAX_QUERY_COUNT = 100
    }


}
