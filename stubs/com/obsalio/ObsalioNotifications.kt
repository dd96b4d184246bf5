// Stand-in for the missing core of the bundled com.obsalio SDK: the SDK shows each push it receives as a
// notification (title and text from the push style, one button per interactive action). Tapping it or a
// button sends a broadcast to ObsalioNotificationActionReceiver, which hands the push back to the app's
// NMPushActionCallbacks (onPushOpen / onPushButtonClicked with "key.clicked.button.index"), as the SDK does.
package com.obsalio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

internal object ObsalioNotifications {

    const val ACTION_PUSH_OPEN = "com.obsalio.push.intent.OPEN"
    const val ACTION_PUSH_BUTTON_CLICKED = "com.obsalio.push.intent.BUTTON"
    const val KEY_NOTIFICATION_ID = "key.notification.id"
    const val KEY_CLICKED_BUTTON_INDEX = "key.clicked.button.index"
    private const val CHANNEL_ID = "obsalio_push"

    /** The id a push is shown under: its push instance id narrowed to Int, else its push id's hash. */
    fun notificationIdOf(pushObject: ObsalioPushObject): Int =
        pushObject.pushInstanceId?.toLongOrNull()?.toInt() ?: (pushObject.pushId ?: "").hashCode()

    fun show(context: Context, bundle: Bundle, pushObject: ObsalioPushObject) {
        val style = pushObject.pushStyle ?: return
        if (style.contentTitle.isNullOrEmpty() && style.contentText.isNullOrEmpty()) return
        val notificationId = notificationIdOf(pushObject)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_email)
            .setContentTitle(style.contentTitle)
            .setContentText(style.contentText)
            .setAutoCancel(true)
            .setContentIntent(broadcast(context, ACTION_PUSH_OPEN, bundle, notificationId, -1))
        pushObject.interactiveActions.forEachIndexed { index, action ->
            builder.addAction(0, action.actionTitle, broadcast(context, ACTION_PUSH_BUTTON_CLICKED, bundle, notificationId, index))
        }
        try {
            NotificationManagerCompat.from(context).notify(notificationId, builder.build())
        } catch (e: SecurityException) {
            NMSDKModule.getLogger().e(e, "Notification permission missing")
        }
    }

    private fun broadcast(context: Context, action: String, bundle: Bundle, notificationId: Int, index: Int): PendingIntent {
        val intent = Intent(context, ObsalioNotificationActionReceiver::class.java)
            .setAction(action)
            .putExtras(bundle)
            .putExtra(KEY_NOTIFICATION_ID, notificationId)
            .putExtra(KEY_CLICKED_BUTTON_INDEX, index)
        return PendingIntent.getBroadcast(
            context,
            31 * notificationId + index + 1,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
