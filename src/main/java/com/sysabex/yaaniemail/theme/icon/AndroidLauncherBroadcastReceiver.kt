/*
 * Reacts to the system's date-change and time-change broadcasts by asking the Koin-provided
 * LauncherIconController to re-plan the launcher icon. A null intent is ignored silently; any
 * other action is ignored with a log line.
 */
package com.sysabex.yaaniemail.theme.icon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sysabex.yaaniemail.utilities.logging.logMessage
import launchericon.LauncherIconController
import org.koin.core.component.KoinComponent

class AndroidLauncherBroadcastReceiver : BroadcastReceiver(), KoinComponent {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return

        val isDateChanged = intent.action == Intent.ACTION_DATE_CHANGED
        val isTimeSet = intent.action == Intent.ACTION_TIME_CHANGED

        if (!isDateChanged && !isTimeSet) {
            logMessage("not a date ot time receive")
            return
        }

        // The controller is fetched from Koin at receive time because the system creates the
        // receiver with no constructor arguments.
        val appIconController: LauncherIconController = getKoin().get()
        appIconController.scheduleIconChange()
    }
}
