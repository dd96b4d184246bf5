/*
 * Keeps one account's notifications in SharedPreferences. Every write goes through update, which
 * reads the whole list, applies a change and commits it back under the mutex on the IO dispatcher,
 * so overlapping saves and marks through this instance don't drop each other's edits. Reads skip
 * the lock. The lock belongs to the instance, not to the file.
 */
package com.sysabex.yaaniemail.push.datastore

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.push.domain.PushNotification
import com.sysabex.yaaniemail.push.domain.PushNotificationDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * PushNotificationDataStore of one account, kept as a JSON list in that account's own shared
 * preferences file, so a push saved while the app is in the background is still there when the
 * user opens it.
 */
class PushNotificationPrefsDataStore(
    context: Context,
    accountId: String,
) : PushNotificationDataStore {

    private val preferences = context.getSharedPreferences("push_notifications_$accountId", Context.MODE_PRIVATE)
    private val gson = Gson()
    private val mutex = Mutex()

    /**
     * Drops any entry with the same id and appends the new one, so the latest save sits last. For
     * example, [a, b] plus a' gives [b, a'].
     */
    override suspend fun save(pushNotification: PushNotification) = update { list ->
        list.filterNot { it.notificationId == pushNotification.notificationId } + pushNotification
    }

    override suspend fun markOpened(notificationId: String, isOpened: Boolean) = update { list ->
        list.map { if (it.notificationId == notificationId) it.copy(isOpened = isOpened) else it }
    }

    /**
     * Of the opened entries, returns the last one in list order, which is the most recently saved.
     */
    override suspend fun getOpenedNotification(): PushNotification? = getAll().lastOrNull { it.isOpened }

    override suspend fun getPushNotification(notificationId: String): PushNotification? =
        getAll().firstOrNull { it.notificationId == notificationId }

    override suspend fun getAll(): List<PushNotification> = withContext(Dispatchers.IO) { read() }

    override suspend fun clear() = update { emptyList() }

    private suspend fun update(change: (List<PushNotification>) -> List<PushNotification>) =
        withContext(Dispatchers.IO) {
            mutex.withLock {
                // commit writes synchronously on the IO thread. Its boolean result is ignored.
                preferences.edit().putString(KEY, gson.toJson(change(read()))).commit()
                // Makes update return Unit, as the overridden suspend functions declare.
                Unit
            }
        }

    private fun read(): List<PushNotification> {
        val json = preferences.getString(KEY, null) ?: return emptyList()
        // A TypeToken keeps the List element type for Gson. Stored JSON "null" parses to null,
        // which gives an empty list.
        return gson.fromJson(json, object : TypeToken<List<PushNotification>>() {}.type) ?: emptyList()
    }

    private companion object {
        const val KEY = "notifications"
    }
}
