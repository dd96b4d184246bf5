/*
 * Dismisses every system notification recorded for one account and then empties the local store of
 * those records, all on the IO dispatcher. Failures are logged with the formatted account id and
 * otherwise swallowed, except coroutine cancellation, which is rethrown so the caller's scope
 * still ends.
 */
package com.sysabex.yaaniemail.push.domain

import logging.AppLogger
import com.sysabex.yaaniemail.utils.LogFormatter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveNotificationsUseCase(
    private val pushNotificationLocalDataStore: PushNotificationDataStore,
    private val systemNotificationManager: SystemNotificationManager,
    private val accountId: String,
) {

    suspend fun removeNotifications() = withContext(Dispatchers.IO) {
        try {
            val allNotifications = pushNotificationLocalDataStore.getAll()

            // Cancelling happens before clearing, so if any cancel throws, clear is skipped and
            // the records stay stored for a later attempt.
            allNotifications.forEach { pushNotification ->
                systemNotificationManager.cancel(pushNotification.notificationId)
            }

            pushNotificationLocalDataStore.clear()

        } catch (e: Exception) {
            AppLogger.logger.error(e, "can't remove notifications for account ${LogFormatter.format(accountId)}")
            // Cancellation is logged like any other error but rethrown so the coroutine does not
            // keep running.
            if (e is CancellationException) throw e
        }
    }
}
