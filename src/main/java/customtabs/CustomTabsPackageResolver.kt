package customtabs

import android.content.Context
import androidx.browser.customtabs.CustomTabsClient

/**
 * Finds the package of an installed browser that provides Custom Tabs.
 */
object CustomTabsPackageResolver {
    /** The provider package, or null when no installed browser supports Custom Tabs. */
    fun resolve(context: Context): String? = CustomTabsClient.getPackageName(context, null)
}
