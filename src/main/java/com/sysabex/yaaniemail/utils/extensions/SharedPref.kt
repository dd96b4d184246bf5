/*
 * Helpers for DataStore preferences: one logs read failures and substitutes empty preferences, the
 * other treats a null value as removing the key.
 */
package com.sysabex.yaaniemail.utils.extensions

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import logging.AppLogger

fun Flow<Preferences>.catchAndLog(prefName: String): Flow<Preferences> {
    return this.catch { ex ->
        AppLogger.error(ex, "can't read prefs from $prefName")
        // After the error the upstream flow is over, so collectors receive one empty Preferences
        // and then completion.
        emit(emptyPreferences())
    }
}

fun <T> MutablePreferences.setOrRemove(key: Preferences.Key<T>, value: T?) {
    if (value != null) {
        set(key, value)
    } else {
        remove(key)
    }
}
