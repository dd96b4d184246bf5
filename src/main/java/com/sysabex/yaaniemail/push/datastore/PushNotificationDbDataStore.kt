/*
 * Stores push notifications through a database DAO, running every call on the IO dispatcher so
 * callers can suspend from any thread. Reads turn DAO entities into PushNotification objects and
 * writes do the reverse, copying only id, title and body.
 */
package com.sysabex.yaaniemail.push.datastore

import com.sysabex.yaaniemail.database.PushNotificationDao
import com.sysabex.yaaniemail.push.domain.PushNotification
import com.sysabex.yaaniemail.push.domain.PushNotificationDataStore
import entity.PushNotificationEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PushNotificationDbDataStore(private val pushNotificationDao: PushNotificationDao) :
    PushNotificationDataStore {
    /**
     * Yields null when the DAO reports no open notification, because let only maps a non-null row.
     */
    override suspend fun getOpenPushNotification(): PushNotification? =
        withContext(Dispatchers.IO) {
            pushNotificationDao.getOpenPushNotification()?.let {
                PushNotification(it.id, it.title, it.body)
            }
        }

    /**
     * The declared Unit type makes the block discard whatever the DAO call returns.
     */
    override suspend fun updateOpenPushNotificationFlag(pushNotificationId: String, isOpen: Boolean): Unit = withContext(Dispatchers.IO) {
        pushNotificationDao.updateOpenPushNotificationFlag(pushNotificationId, isOpen)
    }

    /**
     * Yields null when no row matches the given id.
     */
    override suspend fun getNotification(pushNotificationId: String): PushNotification? =
        withContext(Dispatchers.IO) {
            pushNotificationDao.getNotification(pushNotificationId)?.let {
                PushNotification(id = it.id, title = it.title, body = it.body)
            }
        }

    override suspend fun addNotification(push: PushNotification): Unit = withContext(Dispatchers.IO) {
        val entity = PushNotificationEntity(id = push.id, title = push.title, body = push.body)
        pushNotificationDao.addNotification(entity)
    }

    override suspend fun deleteNotifications(): Unit = withContext(Dispatchers.IO) {
        pushNotificationDao.deleteNotifications()
    }

    /**
     * Keeps the DAO's row order, and yields an empty list when there are no rows.
     */
    override suspend fun getNotifications(): List<PushNotification> = withContext(Dispatchers.IO) {
        pushNotificationDao.getNotifications().map { PushNotification(id = it.id, title = it.title, body = it.body) }
    }
}
