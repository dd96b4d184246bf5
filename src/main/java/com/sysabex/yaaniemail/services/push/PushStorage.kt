/*
 * Holds at most one received push, as a JSON string in the DataStore file pushPrefs. savePushData
 * overwrites it, and getPushData reads it, parses it and then deletes it, so each saved push is
 * returned once. Errors while reading the preferences are logged and treated as empty preferences.
 */
package com.sysabex.yaaniemail.services.push

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import json.GsonProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import logging.AppLogger

class PushStorage(private val pushPref: DataStore<Preferences>) {

    private val pushKey = stringPreferencesKey("pushObject")

    /**
     * Carries the PushReceiveObject type to Gson's fromJson.
     */
    class PushDataTypeToken : TypeToken<PushReceiveObject>()

    /**
     * Returns null when nothing is stored, when the string is blank or when the JSON is malformed;
     * in each of these cases the key is still removed afterwards.
     */
    suspend fun getPushData(): PushReceiveObject? {
        val pushData =
            pushPref.data.catchAndLog().map { preferences ->
                val jsonString = preferences[pushKey]
                if (!jsonString.isNullOrBlank()) {
                    try {
                        GsonProvider.getGson().fromJson<PushReceiveObject>(jsonString, PushDataTypeToken().type)
                    } catch (e: JsonSyntaxException) {
                        null
                    }
                } else
                    null
            }.first()

        // The stored push is consumed once it has been read
        pushPref.edit {
            it.remove(pushKey)
        }
        return pushData
    }

    suspend fun savePushData(pushData: PushReceiveObject) {
        pushPref.edit {
            // Writes under the same single key, so a second save before a read replaces the first
            // push.
            it[pushKey] = GsonProvider.getGson().toJson(pushData, PushReceiveObject::class.java)
        }
    }
}

/**
 * The delegate gives one DataStore for the pushPrefs file, and DataStore allows only one active
 * instance per file.
 */
val Context.pushStore: DataStore<Preferences> by preferencesDataStore("pushPrefs")

/**
 * Turns a failed read into empty preferences, so getPushData returns null instead of throwing.
 */
private fun Flow<Preferences>.catchAndLog(): Flow<Preferences> {
    return this.catch {
        AppLogger.error(it, "can't read prefs from pushPrefs")
        emit(emptyPreferences())
    }
}
