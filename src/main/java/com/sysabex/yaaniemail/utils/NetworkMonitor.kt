/*
 * Tracks whether any Wi-Fi, cellular or Bluetooth network is usable and publishes it as a
 * ConnectionState through a property and a StateFlow. Construction takes a one-time snapshot of
 * the active network; live tracking begins only after refresh registers one callback per transport
 * on the main thread. Each callback keeps a per-transport flag and posts an EventBus connectivity
 * event plus a state update only when the other two flags are false, so events mark the move
 * between no transport and some transport. isConnected combines the flags with the last state.
 */
package com.sysabex.yaaniemail.utils

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import events.ConnectivityChange
import events.EventBus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.AppLogger

class NetworkMonitor(context: Context) {

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Set and cleared only by the callbacks, so all stay false until refresh has run and the
     * system has reported a network.
     */
    private var wifiAvailable = false
    private var cellularAvailable = false
    private var bluetoothAvailable = false

    /**
     * Both start Unavailable and change together in updateState; state gives a synchronous read
     * while stateFlow serves collectors.
     */
    private val mutableState = MutableStateFlow(ConnectionState.Unavailable)
    var state: ConnectionState = ConnectionState.Unavailable
        private set
    val stateFlow: StateFlow<ConnectionState> = mutableState

    init {
        updateState(detect())
    }

    /**
     * API 23 and above inspect the active network's capabilities; older releases use the
     * deprecated NetworkInfo, which counts only Wi-Fi and mobile.
     */
    private fun detect(): ConnectionState =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            detectCapabilities()
        } else {
            detectNetworkInfo()
        }

    private fun registerCallbacks() {
        val requestWifi = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

        val requestCellular = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

        val requestBluetooth = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            .build()

        val wifiCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                AppLogger.debug("Wifi network $network is available")
                wifiAvailable = true
                // With cellular or Bluetooth already up, Wi-Fi arriving only sets its flag and
                // posts nothing; with both down it posts NetworkAvailableEvent and sets Available.
                if (!cellularAvailable && !bluetoothAvailable) {
                    AppLogger.debug("Network is available")
                    EventBus.post(ConnectivityChange.NetworkAvailableEvent)
                    updateState(ConnectionState.Available)
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                wifiAvailable = false
                AppLogger.debug("Wifi network $network is unavailable")
                // Losing Wi-Fi while cellular is still up clears only the Wi-Fi flag; state stays
                // Available until the last tracked transport is lost.
                if (!cellularAvailable && !bluetoothAvailable) {
                    AppLogger.debug("Network is unavailable")
                    EventBus.post(ConnectivityChange.NetworkUnavailableEvent)
                    updateState(ConnectionState.Unavailable)
                }
            }
        }
        // Same pattern as the Wi-Fi callback, gated on the Wi-Fi and Bluetooth flags.
        val cellularCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                cellularAvailable = true
                AppLogger.debug("Cellular network $network is available")
                if (!wifiAvailable && !bluetoothAvailable) {
                    AppLogger.debug("Network is available")
                    EventBus.post(ConnectivityChange.NetworkAvailableEvent)
                    updateState(ConnectionState.Available)
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                cellularAvailable = false
                AppLogger.debug("Cellular network $network is unavailable")
                if (!wifiAvailable && !bluetoothAvailable) {
                    AppLogger.debug("Network is unavailable")
                    EventBus.post(ConnectivityChange.NetworkUnavailableEvent)
                    updateState(ConnectionState.Unavailable)
                }
            }
        }
        // Same pattern, gated on the cellular and Wi-Fi flags.
        val bluetoothCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                AppLogger.debug("Bluetooth network $network is available")
                bluetoothAvailable = true
                if (!cellularAvailable && !wifiAvailable) {
                    AppLogger.debug("Network is available")
                    EventBus.post(ConnectivityChange.NetworkAvailableEvent)
                    updateState(ConnectionState.Available)
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                AppLogger.debug("Bluetooth network $network is unavailable")
                bluetoothAvailable = false
                if (!cellularAvailable && !wifiAvailable) {
                    AppLogger.debug("Network is unavailable")
                    EventBus.post(ConnectivityChange.NetworkUnavailableEvent)
                    updateState(ConnectionState.Unavailable)
                }
            }
        }
        // Each request is filtered to one transport, so each callback hears about networks of its
        // own transport.
        connectivityManager.registerNetworkCallback(requestWifi, wifiCallback)
        connectivityManager.registerNetworkCallback(requestCellular, cellularCallback)
        connectivityManager.registerNetworkCallback(requestBluetooth, bluetoothCallback)
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun detectCapabilities(): ConnectionState {
        if (connectivityManager.activeNetwork == null) {
            AppLogger.warn("ConnectivityManager: activeNetwork is null")
            return ConnectionState.Unavailable
        }
        // A thrown exception is logged and, like a null result, yields Unavailable.
        val capabilities = runCatching {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        }.onFailure {
            AppLogger.warn(it, "ConnectivityManager: capabilities is not ready")
        }.getOrNull() ?: return ConnectionState.Unavailable

        // Only the transport type is checked, not internet access; an active Ethernet-only network
        // yields Unavailable.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                ConnectionState.Available
            }

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                ConnectionState.Available
            }

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> {
                ConnectionState.Available
            }
            else -> ConnectionState.Unavailable
        }
    }

    private fun detectNetworkInfo(): ConnectionState {
        @Suppress("DEPRECATION") val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return if (activeNetworkInfo == null)
            ConnectionState.Unavailable
        else @Suppress("DEPRECATION") if (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) {
            ConnectionState.Available
        } else @Suppress("DEPRECATION") if (activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE) {
            ConnectionState.Available
        } else
            ConnectionState.Unavailable
    }

    /**
     * The property is written before the flow; StateFlow drops a value equal to its current one,
     * while the EventBus events were already posted regardless.
     */
    private fun updateState(newState: ConnectionState) {
        state = newState
        mutableState.value = state
    }

    /**
     * Before refresh the flags are all false, so the result rests solely on the snapshot in state.
     */
    fun isConnected(): Boolean =
        wifiAvailable || cellularAvailable || bluetoothAvailable || state == ConnectionState.Available

    /**
     * Registration is posted to the main looper, so callbacks are not yet active when refresh
     * returns; each call registers another set of three callbacks.
     */
    fun refresh() {
        Handler(Looper.getMainLooper()).post {
            registerCallbacks()
        }
    }
}
