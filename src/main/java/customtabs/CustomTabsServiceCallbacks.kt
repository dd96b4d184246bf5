package customtabs

import androidx.browser.customtabs.CustomTabsClient

/**
 * Told when the Custom Tabs service connection is made or lost.
 */
interface CustomTabsServiceCallbacks {
    fun onServiceConnected(client: CustomTabsClient)

    fun onServiceDisconnected()
}
