/*
 * Wraps NotificationManagerCompat to check whether this app's notifications are enabled and to
 * cancel every notification the app has posted.
 */
package com.sysabex.yaaniemail.utilities

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationUtil {
    fun areNotificationsEnabled(context: Context): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        return notificationManagerCompat.areNotificationsEnabled()
    }

    fun cancelAllNotifications(context: Context) {
        NotificationManagerCompat.from(context).cancelAll()
    }
}
