/*
 * Handles low-battery broadcasts by reading the sticky ACTION_BATTERY_CHANGED intent and sending
 * the charge as a percentage event, but only once NMMainModule has a context.
 */
package com.obsalio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import com.obsalio.events.ObsalioEventBatteryLevel

import kotlin.math.roundToInt

class ObsalioBatteryReceiver : BroadcastReceiver() {

    private fun onReceived(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return
        if (Intent.ACTION_BATTERY_LOW == intent.action) {
            try {
                val batteryStatus = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return
                // Passing a null receiver just returns the current sticky intent; the level is
                // level*100/scale, so 15 of 100 gives 15.0, rounded to the nearest integer.
                val level = (batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100).toFloat() /
                        batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                Obsalio.sendEvent(
                    ObsalioEventBatteryLevel(level.roundToInt())
                )
            }
            catch (ex: Exception) {
                // Intentionally ignored.
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (NMMainModule.hasContext()) {
            onReceived(context, intent)
        }
    }
}
