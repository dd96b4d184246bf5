/*
 * Persists debug-tool settings in a Preferences DataStore and exposes each one as a Flow. Every
 * Flow reads the store through catchAndLog, so a read failure is logged and becomes empty
 * preferences, where each key reads as null except systemTimezone, which falls back to true. Each
 * setter is a suspend function that edits one key in a single transaction, and collectors see the
 * new value once the edit completes.
 */
package com.sysabex.yaaniemail.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.sysabex.yaaniemail.utils.extensions.putOrRemove
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import logging.AppLogger

/**
 * The store is passed in, so the Context.debugToolsStore delegate below or any other Preferences
 * DataStore can back it.
 */
class DebugToolsStorage(private val debugToolsStore: DataStore<Preferences>) {

    private val stuckTestKey = booleanPreferencesKey("stuck_test")
    /**
     * Emits null until the key is first written, and emits again on every change to the store, not
     * just to this key.
     */
    val stuckTest = debugToolsStore.data.catchAndLog().map { it[stuckTestKey] }

    private val pageLimitKey = intPreferencesKey("page_limit")
    val pageLimit = debugToolsStore.data.catchAndLog().map { it[pageLimitKey] }

    private val tokenPeriodKey = longPreferencesKey("token_period")
    val tokenPeriod = debugToolsStore.data.catchAndLog().map { it[tokenPeriodKey] }

    private val advancedSearchKey = booleanPreferencesKey("advanced_search")
    val advancedSearch = debugToolsStore.data.catchAndLog().map { it[advancedSearchKey] }

    private val userTimezoneKey = stringPreferencesKey("user_timezone")
    private val systemTimezoneKey = booleanPreferencesKey("system_timezone")

    // The system time zone is used unless explicitly turned off.
    val systemTimezone =
        debugToolsStore.data.catchAndLog().map { it[systemTimezoneKey] ?: true }

    val userTimezone = debugToolsStore.data.catchAndLog().map { it[userTimezoneKey] }

    suspend fun setAdvancedSearchState(isActive: Boolean) {
        debugToolsStore.edit { it[advancedSearchKey] = isActive }
    }

    /**
     * Writes the stuck_test key, which is the key that stuckTest reads.
     */
    suspend fun setOutBoxActive(isActive: Boolean) {
        debugToolsStore.edit { it[stuckTestKey] = isActive }
    }

    suspend fun setPageLimit(pageLimit: Int?) {
        debugToolsStore.edit { it.putOrRemove(pageLimitKey, pageLimit) }
    }

    suspend fun setTokenPeriod(tokenPeriod: Long?) {
        debugToolsStore.edit { it.putOrRemove(tokenPeriodKey, tokenPeriod) }
    }

    suspend fun setUseSystemTimeZone(useSystem: Boolean) {
        debugToolsStore.edit { it[systemTimezoneKey] = useSystem }
    }

    suspend fun setUserTimeZone(timeZone: String?) {
        debugToolsStore.edit { it.putOrRemove(userTimezoneKey, timeZone) }
    }
}

/**
 * The delegate creates one DataStore per process for the file debugTools, so every caller shares
 * the same instance.
 */
val Context.debugToolsStore: DataStore<Preferences> by preferencesDataStore(name = "debugTools")

/**
 * Only upstream read errors reach this handler; it emits a single empty Preferences, after which
 * the flow completes instead of throwing to the collector.
 */
private fun Flow<Preferences>.catchAndLog(): Flow<Preferences> = catch { e ->
    AppLogger.error(e, "can't read prefs from debugTools")
    emit(emptyPreferences())
}
