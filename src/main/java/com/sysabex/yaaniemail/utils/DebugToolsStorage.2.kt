package com.sysabex.yaaniemail.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import logging.AppLogger

/**
 * A single preferencesDataStore delegate per file name keeps one DataStore instance per process; a
 * second delegate for "debugTools" would conflict.
 */
val Context.debugToolsStore: DataStore<Preferences> by preferencesDataStore(name = "debugTools")

/**
 * Read failures are logged and replaced by empty preferences, so collectors see defaults instead
 * of the flow terminating.
 */
private fun Flow<Preferences>.catchAndLog(): Flow<Preferences> = catch { e ->
    AppLogger.error(e, "can't read prefs from debugTools")
    emit(emptyPreferences())
}
