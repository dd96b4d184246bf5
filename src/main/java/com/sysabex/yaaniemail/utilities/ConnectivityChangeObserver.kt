package com.sysabex.yaaniemail.utilities

import android.net.ConnectivityManager
import android.net.NetworkRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * The three lateinit fields must be assigned before ON_START, or registration throws
 * UninitializedPropertyAccessException.
 */
class ConnectivityChangeObserver : LifecycleObserver {

    private lateinit var connectivityManager: ConnectivityManager

    private lateinit var networkRequest: NetworkRequest

    private lateinit var networkCallback: ConnectivityManager.NetworkCallback

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startListeningForConnectivityChange() {
        q.a.a.a("startListeningForConnectivityChange")
        // Registering on start and unregistering on stop keeps one registration per visible
        // period; a second register of the same callback without an unregister fails.
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopListeningForConnectivityChange() {
        q.a.a.a("stopListeningForConnectivityChange")
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
