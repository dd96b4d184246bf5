package com.sysabex.yaaniemail.push.domain

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Cancels notifications shown by the system. Push notifications are posted with their push instance
 * id narrowed to Int, so the same narrowing is applied here; an id that is no number is ignored.
 */
class SystemNotificationManager(private val context: Context) {
    fun cancel(notificationId: String) {
        val id = notificationId.toLongOrNull() ?: return
        NotificationManagerCompat.from(context).cancel(id.toInt())
    }
}
