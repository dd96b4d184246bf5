/*
 * Declares the search history DataStore on Context and a read-error handler. handleReadErrors logs
 * any upstream exception and emits empty preferences, so the history flow yields an empty list
 * instead of failing.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import logging.AppLogger

private const val SHARED_PREFS_SEARCH_HISTORY = "AdvancedSearchHistorySharedPref"

val Context.advancedSearchStore: DataStore<Preferences> by preferencesDataStore(
    name = SHARED_PREFS_SEARCH_HISTORY
)

fun Flow<Preferences>.handleReadErrors():Flow<Preferences>{
    return this.catchAndLog()
}

// Logs read failures and falls back to empty preferences
private fun Flow<Preferences>.catchAndLog():Flow<Preferences>{
    return this.catch {e->
        AppLogger.e(e, "can't read prefs from ${SHARED_PREFS_SEARCH_HISTORY}")
        emit(emptyPreferences())
    }
}
