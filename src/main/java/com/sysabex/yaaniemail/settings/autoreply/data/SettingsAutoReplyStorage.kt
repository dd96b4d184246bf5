/*
 * Stores one account's auto reply in a private preferences file named after the account id, and
 * exposes it as a Flow. saveAutoReply writes each field of a SettingsAutoReplyEntity under the
 * companion keys. read() rebuilds the entity from those same keys, so the two must stay in step.
 * observeAutoReply re-reads the whole entity each time the file reports a key change.
 */
package com.sysabex.yaaniemail.settings.autoreply.data

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Keeps the auto reply of one account in its own preferences file. Saving is synchronous, so it
 * can run inside Rx callbacks as well as in coroutines.
 */
class SettingsAutoReplyStorage(accountId: String, context: Context) {

    /**
     * Two storages built with the same account id share this file and see each other's changes.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences("settings_auto_reply_$accountId", Context.MODE_PRIVATE)

    fun saveAutoReply(entity: SettingsAutoReplyEntity) {
        // apply() updates the in-memory values at once, so a read right after sees them, and
        // writes the file in the background.
        prefs.edit()
            .putBoolean(KEY_ENABLED, entity.autoReplyEnabled)
            .putString(KEY_MESSAGE, entity.autoReplyMessage)
            .putBoolean(KEY_BETWEEN, entity.between)
            .putSecondsOrRemove(KEY_START, entity.startTimeStampInSeconds)
            .putSecondsOrRemove(KEY_END, entity.endTimeStampInSeconds)
            .putString(KEY_TIME_ZONE, entity.timeZone)
            .putBoolean(KEY_OUTSIDE_ENABLED, entity.outsideEnabled)
            .putBoolean(KEY_OUTSIDE_DIFFERENT, entity.outsideMessageDifferent)
            .putString(KEY_OUTSIDE_MESSAGE, entity.outsideMessage)
            .apply()
    }

    /** Emits the stored value now and again after every change. */
    fun observeAutoReply(): Flow<SettingsAutoReplyEntity> = callbackFlow {
        // A save that changes several keys can fire this listener several times;
        // distinctUntilChanged then drops the repeated equal entities.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> trySend(read()) }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Sent after registering, so a change that lands between registration and this first read
        // is still delivered.
        trySend(read())
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()

    private fun read() = SettingsAutoReplyEntity(
        autoReplyEnabled = prefs.getBoolean(KEY_ENABLED, false),
        autoReplyMessage = prefs.getString(KEY_MESSAGE, null).orEmpty(),
        between = prefs.getBoolean(KEY_BETWEEN, false),
        startTimeStampInSeconds = if (prefs.contains(KEY_START)) prefs.getInt(KEY_START, 0) else null,
        endTimeStampInSeconds = if (prefs.contains(KEY_END)) prefs.getInt(KEY_END, 0) else null,
        timeZone = prefs.getString(KEY_TIME_ZONE, null).orEmpty(),
        outsideEnabled = prefs.getBoolean(KEY_OUTSIDE_ENABLED, false),
        outsideMessageDifferent = prefs.getBoolean(KEY_OUTSIDE_DIFFERENT, false),
        outsideMessage = prefs.getString(KEY_OUTSIDE_MESSAGE, null).orEmpty(),
    )

    /**
     * A null timestamp removes the key, so read() can tell it apart from a stored 0: start null
     * reads back as null, and start 0 reads back as 0.
     */
    private fun SharedPreferences.Editor.putSecondsOrRemove(key: String, seconds: Int?) =
        if (seconds == null) remove(key) else putInt(key, seconds)

    private companion object {
        const val KEY_ENABLED = "enabled"
        const val KEY_MESSAGE = "message"
        const val KEY_BETWEEN = "between"
        const val KEY_START = "start"
        const val KEY_END = "end"
        const val KEY_TIME_ZONE = "time_zone"
        const val KEY_OUTSIDE_ENABLED = "outside_enabled"
        const val KEY_OUTSIDE_DIFFERENT = "outside_different"
        const val KEY_OUTSIDE_MESSAGE = "outside_message"
    }
}
