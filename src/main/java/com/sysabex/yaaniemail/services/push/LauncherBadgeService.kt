package com.sysabex.yaaniemail.services.push

import android.content.Context
import com.sysabex.yaaniemail.mailcommon.AppStorage
import me.leolin.shortcutbadger.ShortcutBadger
import logging.AppLogger

/**
 * Service to manage the application launcher badge counter.
 */
class LauncherBadgeService(
    private val context: Context,
    private val appStorage: AppStorage
) {
    suspend fun increaseBadgeCount() {
        val currentBadgeCount = appStorage.getUnreadBadgeState.value
        AppLogger.logger.debug("increaseBadgeCount: $currentBadgeCount")
        // The increment builds on the stored count rather than the launcher's, so each push adds
        // one to the last value saved.
        setBadgeCount(currentBadgeCount + 1)
    }

    fun clearBadgeCount() {
        ShortcutBadger.removeCount(context)
    }

    suspend fun setBadgeCount(count: Int) {
        // When unsupported, the stored count is left unchanged as well, so later increments start
        // from the old value.
        if (!ShortcutBadger.isBadgeCounterSupported(context)) {
            AppLogger.logger.warn("Badge counter is not supported, skipping.")
            return
        }

        AppLogger.logger.debug("Setting badge to $count")
        // The count is stored before it is applied to the launcher, so the next increment reads
        // this value.
        appStorage.setUnreadBadgeCount(count)
        ShortcutBadger.applyCount(context, count)
    }
}
