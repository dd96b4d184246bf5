package com.sysabex.yaaniemail.ui.login.customtabs

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import customtabs.CustomTabsConnector
import customtabs.CustomTabsPackageResolver
import customtabs.CustomTabsServiceCallbacks

/**
 * This is a helper class to manage the connection to the Custom Tabs Service.
 */
class CustomTabActivityHelper(
    private val lifecycle: Lifecycle,
    private val context: Context,
    private var connectionCallback: ConnectionCallback?
) : CustomTabsServiceCallbacks, DefaultLifecycleObserver {

    /** The [CustomTabsSession] that was used to warm up and launch the Custom Tab.  */
    var session: CustomTabsSession? = null
        private set

    private var client: CustomTabsClient? = null
    private var serviceConnection: CustomTabsServiceConnection? = null

    init {
        lifecycle.addObserver(this)
    }

    /** Creates or retrieves an existing CustomTabsSession.  */
    private fun obtainSession(): CustomTabsSession? {
        // Copy the property to a local so the null check holds for the rest of the method.
        val client = client
        // Without a client no session can exist, so any stale session is dropped.
        if (client == null) {
            session = null
        } else if (session == null) {
            // One session is reused for warm-up and launch; it stays until unbind or disconnect
            // clears it.
            session = client.newSession(null)
        }
        return session
    }

    /**
     * Binds the Activity to the Custom Tabs Service. Automatically bound to the Service by
     * [onStart]
     */
    private fun bindCustomTabsService() {
        // Already connected, so binding again is skipped; repeated onStart calls bind only once.
        if (client != null) return
        // When no Custom Tabs provider is installed, nothing is bound and the client stays null.
        val packageName = CustomTabsPackageResolver.resolve(context) ?: return
        val connector = CustomTabsConnector(this)
        // Kept so unbindCustomTabsService can pass the same connection to unbindService.
        serviceConnection = connector
        CustomTabsClient.bindCustomTabsService(context, packageName, connector)
    }

    /** Unbinds the Activity from the Custom Tabs Service. Automatically unbound from the Service by [onStop]  */
    private fun unbindCustomTabsService() {
        // A null connection means binding never happened or was already undone, so unbinding is
        // skipped.
        val serviceConnection = serviceConnection ?: return
        context.unbindService(serviceConnection)
        // The client and session both belong to the released connection and must not outlive it.
        client = null
        session = null
        this.serviceConnection = null
    }

    override fun onServiceConnected(client: CustomTabsClient) {
        this.client = client
        // Warm-up is sent as soon as the client arrives, before the callback may ask for a
        // session.
        this.client?.warmup(0L)
        connectionCallback?.onConnected()
    }

    override fun onServiceDisconnected() {
        // The session came from the lost client, so both are cleared; obtainSession makes a new
        // one after reconnecting.
        client = null
        session = null
        connectionCallback?.onDisconnected()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Binding follows the visible lifecycle: it happens on start and is released on stop.
        bindCustomTabsService()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        unbindCustomTabsService()
    }

    /**
     * Hints the browser that [uri] is likely to be opened next.
     * @param uri The url
     * @param extras Extra options for the hint
     * @param otherLikelyBundles Other likely urls, as bundles
     * @return false when not connected or no session is available
     */
    fun mayLaunchUrl(uri: Uri, extras: Bundle? = null, otherLikelyBundles: List<Bundle>? = null): Boolean {
        // Returns false until onServiceConnected has supplied a client.
        val client = client ?: return false
        val session = obtainSession() ?: return false
        return session.mayLaunchUrl(uri, extras, otherLikelyBundles)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stops further lifecycle callbacks once the owner is destroyed.
        lifecycle.removeObserver(this)
    }

    /** A Callback for when the service is connected or disconnected.  */
    interface ConnectionCallback {
        /** Called when the service is connected.  */
        fun onConnected()

        /** Called when the service is disconnected.  */
        fun onDisconnected() {}
    }

    companion object {
        /**
         * Shared by every helper instance; a true value stays set until setFallbackEnabled(false)
         * is called.
         */
        private var fallbackEnabled = false

        /** Launches [uri] in a Custom Tab; enables the fallback flag when no Custom Tabs provider can open it.  */
        fun launchCustomTab(context: Context, customTabsIntent: CustomTabsIntent, uri: Uri) {
            val packageName = CustomTabsPackageResolver.resolve(context)
            // No provider resolved, so the flag is set instead of launching.
            if (packageName == null) {
                setFallbackEnabled(true)
                return
            }
            try {
                // Pins the intent to the resolved provider; if that package cannot handle it, the
                // catch sets the fallback flag.
                customTabsIntent.intent.setPackage(packageName)
                customTabsIntent.launchUrl(context, uri)
            } catch (ex: ActivityNotFoundException) {
                setFallbackEnabled(true)
            }
        }

        fun setFallbackEnabled(isOpened: Boolean) {
            fallbackEnabled = isOpened
        }

        fun isFallbackEnabled(): Boolean {
            return fallbackEnabled
        }
    }
}
