// Stand-in for the missing core of the bundled com.obsalio SDK: receives the taps on the notifications that
// ObsalioNotifications shows and gives them to the app's NMPushActionCallbacks.
package com.obsalio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ObsalioNotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras ?: return
        Obsalio.onNotificationAction(context, intent.action, extras)
    }
}
