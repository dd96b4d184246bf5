package com.sysabex.yaaniemail.push.domain

/**
 * The push notifications of one account (its Koin "ACCOUNT" scope): the push receiver saves each
 * new-mail push and marks it opened on tap; the start screen and the mail list read the opened one,
 * logout clears them.
 */
interface PushNotificationDataStore {
    suspend fun save(pushNotification: PushNotification)

    suspend fun markOpened(notificationId: String, isOpened: Boolean)

    suspend fun updateNotification(notificationId: String, isOpened: Boolean) = markOpened(notificationId, isOpened)

    suspend fun getOpenedNotification(): PushNotification?

    suspend fun getPushNotification(notificationId: String): PushNotification?

    suspend fun getAll(): List<PushNotification>

    suspend fun clear()
}
