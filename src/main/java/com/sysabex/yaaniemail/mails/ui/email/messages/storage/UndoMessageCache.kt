/*
 * Stores, for each selected account and message id, the time an undo was triggered, and reports
 * whether that time is within a five-minute window. markUndone writes the timestamp and
 * isRecentlyUndone reads it back. cleanup prunes expired entries, but reads already ignore them.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import com.sysabex.yaaniemail.accounts.AccountManager
import kotlinx.coroutines.flow.first
import logging.AppLogger

class UndoMessageCache(
    private val accountManager: AccountManager,
    private val undoMessageCacheDataStore: DataStore<Preferences>,
) {

    init {
        AppLogger.log("UndoMessageCache: Initialized with DataStore")
    }

    companion object {
        /**
         * Equals 300,000 ms.
         */
        private const val TTL_MS = 5 * 60 * 1000L // 5 dakika
    }

    /**
     * The key includes the account currently selected, so switching accounts between marking and
     * checking yields false. For example, account 3 and message "abc" give "undo_3_abc".
     */
    private fun undoKey(messageId: String) =
        longPreferencesKey("undo_${accountManager.selectedAccountId}_$messageId")

    /**
     * TTL süresi dolmuş "undo_" kayıtlarını siler.
     */
    suspend fun cleanup() {
        val now = System.currentTimeMillis()
        // Matches on the "undo_" prefix alone, so expired entries from every account are removed
        // in one edit, not just the selected account's.
        undoMessageCacheDataStore.edit { prefs ->
            val expiredKeys = prefs.asMap().entries
                .filter { it.key.name.startsWith("undo_") && it.value is Long && (now - it.value as Long) > TTL_MS }
                .map { it.key }
            
            expiredKeys.forEach { key ->
                prefs.remove(key)
            }
            AppLogger.log("UndoMessageCache: cleanup called. Removed ${expiredKeys.size} expired entries")
        }
    }

    /**
     * Mesaj ID'sinin son 5 dakika içinde "Geri Al" ile eylem görüp görmediğini kontrol eder.
     */
    suspend fun isRecentlyUndone(messageId: String?): Boolean {
        if (messageId == null) return false

        val key = undoKey(messageId)
        val time = undoMessageCacheDataStore.data.first()[key] ?: return false

        // The check is strict. A mark at 1,000,000 ms checked at 1,300,000 ms gives exactly
        // 300,000, which counts as not recent. cleanup uses > instead, so it keeps that same
        // entry.
        val isRecent = System.currentTimeMillis() - time < TTL_MS
        AppLogger.log("UndoMessageCache: isRecentlyUndone called for id=$messageId. isRecent=$isRecent")
        return isRecent
    }

    /**
     * Mesajın "Geri Al" tetiklendiği anı DataStore'a kaydeder.
     */
    suspend fun markUndone(messageId: String) {
        val key = undoKey(messageId)
        val now = System.currentTimeMillis()
        undoMessageCacheDataStore.edit { prefs ->
            prefs[key] = now
        }
        AppLogger.log("UndoMessageCache: markUndone called for id=$messageId")
    }
}
