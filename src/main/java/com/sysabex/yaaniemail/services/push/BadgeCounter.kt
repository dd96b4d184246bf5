/*
 * Keeps the launcher icon's unread badge number. The last value set is saved in the default shared
 * preferences under one key, so increaseBadgeCount can add one to it even after the app restarts.
 * ShortcutBadger draws the number only on launchers that report badge support.
 */
package com.sysabex.yaaniemail.services.push

import android.content.Context
import androidx.preference.PreferenceManager
import me.leolin.shortcutbadger.ShortcutBadger
import logging.AppLogger

/**
 * Sets badge counter.
 * Counter is preserved between app launches in the key value storage (share preferences)
 */
object BadgeCounter {

    /**
     * Returns 0 when no value has been saved yet, so the first increase shows 1.
     */
    private fun getBadgeCount(context: Context): Int {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        return sharedPref.getInt(
            "unreadBadgeLastValueKey", 0
        )
    }

    private fun saveBadgeCount(context: Context, count: Int) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPref.edit()
        editor.putInt(
            "unreadBadgeLastValueKey",
            count
        )
        editor.apply()
    }

    /**
     * Removes the badge from the launcher icon
     */
    fun clearBadge(context: Context) {
        // Only the icon is cleared; the saved count stays, so a later increase resumes from it.
        ShortcutBadger.removeCount(context)
    }

    fun increaseBadgeCount(context: Context) {
        AppLogger.debug("increaseBadgeCount")
        // Starts from the saved value, not the icon, so a saved 4 gives a badge of 5.
        setBadgeCount(context, getBadgeCount(context) + 1)
    }

    fun setBadgeCount(context: Context, count: Int) {
        // On unsupported launchers nothing is saved either, so the saved count keeps its old
        // value.
        if (ShortcutBadger.isBadgeCounterSupported(context)) {
            AppLogger.debug("Setting badge to $count")
            saveBadgeCount(context, count)
            ShortcutBadger.applyCount(context, count)
        } else {
            AppLogger.debug("Badge counter is not supported, skipping.")
        }
    }

    /**
     * Has the same effect as setBadgeCount apart from the extra log line.
     */
    fun setBadgeCountDirect(context: Context, count: Int) {
        AppLogger.debug("set directly badge count")
        setBadgeCount(context, count)
    }
}
