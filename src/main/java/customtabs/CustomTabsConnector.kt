package customtabs

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import java.lang.ref.WeakReference

/**
 * Service connection that hands the Custom Tabs client to [callbacks]. The callbacks are held
 * weakly so that a bound connection does not keep its owner alive.
 */
class CustomTabsConnector(callbacks: CustomTabsServiceCallbacks) : CustomTabsServiceConnection() {

    private val callbacks = WeakReference(callbacks)

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        callbacks.get()?.onServiceConnected(client)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        callbacks.get()?.onServiceDisconnected()
    }
}
