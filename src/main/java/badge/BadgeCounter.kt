package badge

import android.content.Context
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * The launcher badge, as LauncherBadgeService uses it (written from its calls; the class was missing):
 * the count on the app icon through ShortcutBadger.
 */
object BadgeCounter {
    fun isSupported(context: Context): Boolean = ShortcutBadger.isBadgeCounterSupported(context)

    fun applyCount(context: Context, count: Int) {
        ShortcutBadger.applyCount(context, count)
    }

    fun removeCount(context: Context) {
        ShortcutBadger.removeCount(context)
    }
}
