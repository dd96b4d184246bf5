/*
 * Renames the app's notification channels into the current language when the receiver is
 * triggered. On Android O and later it creates each existing channel again under the same id, with
 * a name looked up from that id. Ids it does not know keep their id as the name.
 */
package com.sysabex.yaaniemail.services.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.extensions.currentLocale
import com.sysabex.yaaniemail.model.NotificationChannelEnum
import timber.log.Timber

class LocaleChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // This check only decides whether to log; the channel update below runs for any intent
        // that is delivered.
        if (intent.action?.equals(Intent.ACTION_LOCALE_CHANGED) == true) {
            Timber.d("LocaleChangedRecevier", "received ACTION_LOCALE_CHANGED")
        }
        Timber.d("Locale Changed to ${context.currentLocale()}")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = ContextCompat.getSystemService(context, NotificationManager::class.java) ?: return
            // Creating a channel with an id that already exists updates its name, and the system
            // keeps the importance already set on that channel.
            for (channel in manager.notificationChannels) {
                manager.createNotificationChannel(
                    NotificationChannel(
                        channel.id, channelName(context, channel.id), NotificationManager.IMPORTANCE_DEFAULT,
                    ),
                )
            }
        }
    }

    private fun channelName(context: Context, channelMId: String): String {
        when (channelMId) {
            NotificationChannelEnum.SENDING_MAIL.channelMId -> return context.getString(R.string.desc_email)
            NotificationChannelEnum.APPOINTMENT_REMINDER.channelMId -> return context.getString(R.string.meeting_reminders)
            NotificationChannelEnum.PERIODIC_SYNCHRONIZATION.channelMId -> return context.getString(R.string.periodic_sync)
        }
        // Unknown ids fall back to the id itself, so the channel still gets a name.
        Timber.d("When looking for notification channel name $channelMId did not found")
        return channelMId
    }
}
