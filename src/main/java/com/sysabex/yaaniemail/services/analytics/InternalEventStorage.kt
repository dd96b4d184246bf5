/*
 * Keeps a persistent counter for each event name in a Preferences DataStore. getEventCount reads
 * the counter and incrementEvenCount raises it by one.
 */
package com.sysabex.yaaniemail.services.analytics

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import logging.AppLogger

class InternalEventStorage(
    private val internalEventStore: DataStore<Preferences>
) {
    suspend fun getEventCount(eventName: String): Int {
        val key = intPreferencesKey(eventName)
        // Takes one snapshot of the store, and a missing key or an unreadable store both give 0.
        return internalEventStore.data
            .catchAndLog()
            .map { preferences -> preferences[key] ?: 0 }
            .first()
    }

    suspend fun incrementEvenCount(eventName: String): Unit {
        val key = intPreferencesKey(eventName)
        // edit runs the read and the write as one transaction, so concurrent increments are not
        // lost.
        internalEventStore.edit { preferences ->
            val currentCount = preferences[key] ?: 0
            preferences[key] = currentCount + 1
        }
    }

}

/**
 * The top-level delegate gives one DataStore per process for this file name, which DataStore
 * requires.
 */
val Context.internalEventStore: DataStore<Preferences> by preferencesDataStore(name = "appEventCounter")

private fun Flow<Preferences>.catchAndLog(): Flow<Preferences> {
    return this.catch { e ->
        AppLogger.e(e, "can't read prefs from appEventCounter")
        // Replaces a failed read with empty preferences, so callers see a count of 0 instead of an
        // exception.
        emit(emptyPreferences())
    }
}
