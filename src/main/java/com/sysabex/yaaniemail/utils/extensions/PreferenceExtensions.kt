/*
 * Helpers for the app's default SharedPreferences and DataStore preferences: they read and write
 * strings, store a value as Gson JSON, and set or remove a key depending on whether the value is
 * null.
 */
package com.sysabex.yaaniemail.utils.extensions

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.preference.PreferenceManager
import com.google.gson.Gson

val Context.defaultSharedPref: SharedPreferences
    get() = PreferenceManager.getDefaultSharedPreferences(this)

/**
 * Returns null when the key is absent.
 */
fun Context.getStringPreference(prefKey: String): String? = defaultSharedPref.getString(prefKey, null)

/**
 * Saves at once through apply() and returns the same editor, so any later puts on it need their
 * own apply.
 */
inline fun <reified T> SharedPreferences.Editor.putJson(key: String, value: T): SharedPreferences.Editor =
    apply { putString(key, Gson().toJson(value)).apply() }

inline fun <T> MutablePreferences.putOrRemove(key: Preferences.Key<T>, value: T?) {
    // A null value removes the key instead of being stored.
    if (value != null) this[key] = value else minusAssign(key)
}

fun Context.putStringPreference(prefKey: String, value: String) {
    defaultSharedPref.edit().putString(prefKey, value).apply()
}
