package app.compose.resources

import android.content.res.Configuration
import androidx.compose.ui.graphics.vector.ImageVector
import java.lang.ref.WeakReference

/**
 * Cache for parsed [ImageVector]s
 */
internal class ImageVectorCache {
    /**
     * Values are weak so an entry can be collected while its key stays, and such stale keys are
     * dropped in removeChangedConfigs.
     */
    private val cache = HashMap<Any, WeakReference<ImageVectorEntry>>()

    fun clear() {
        cache.clear()
    }

    /**
     * Remove all entries that were already collected or where [configChanges] is needed to load
     * those entries for the current configuration
     *
     * @param configChanges The configuration changes to remove
     */
    fun removeChangedConfigs(configChanges: Int) {
        val each = cache.iterator()
        while (each.hasNext()) {
            // A null here means the entry was already collected and only its key is left.
            val entry = each.next().value.get()
            // needNewResources is true when any bit of configChanges is also set in the entry's
            // configFlags, or the change is one the platform always reloads for.
            if (entry == null || Configuration.needNewResources(
                    configChanges, entry.configFlags
                )
            ) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // map is walked.
                each.remove()
            }
        }
    }

    /**
     * configFlags holds the configuration bits the vector depends on, which is what the removal
     * check tests against.
     */
    data class ImageVectorEntry(val imageVector: ImageVector, val configFlags: Int)
}
