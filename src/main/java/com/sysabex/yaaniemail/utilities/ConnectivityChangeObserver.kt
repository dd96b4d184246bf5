/*
 * Ties a network callback registration to a lifecycle. The callback is registered on ON_START and
 * unregistered on ON_STOP.
 */
package com.sysabex.yaaniemail.utilities

import android.net.ConnectivityManager
import android.net.NetworkRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import timber.log.Timber

class ConnectivityChangeObserver : LifecycleObserver {

    /**
     * All three lateinit fields must be set before ON_START. Otherwise the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var connectivityManager: ConnectivityManager

    lateinit var networkRequest: NetworkRequest

    lateinit var networkCallback: ConnectivityManager.NetworkCallback

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startListeningForConnectivityChange() {
        Timber.d("startListeningForConnectivityChange")
        // The same callback instance must still be in the field at ON_STOP, so that the unregister
        // call matches this registration.
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopListeningForConnectivityChange() {
        Timber.d("stopListeningForConnectivityChange")
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
