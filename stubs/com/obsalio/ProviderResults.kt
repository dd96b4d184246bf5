// Stand-in for the missing core of the bundled com.obsalio SDK: the answers a push provider component
// (NMProviderComponent) gives back. Each carries the value, or null and the reason in message.
package com.obsalio

import android.os.Bundle

fun interface TokenResult {
    fun onTokenReceived(token: String?, message: String?)
}

fun interface AdIdResult {
    fun onAdIdReceived(adId: String?, message: String?)
}

fun interface RemoteMessageResult {
    fun onRemoteMessageParsed(senderId: String?, bundle: Bundle?, message: String?)
}

fun interface InstallReferrerResult {
    fun onInstallReferrerReceived(referrer: String?, message: String?)
}

interface LocationOperationResult {
    /** [report] false: the failure is expected (e.g. an intent that is no geofence event) and only logged. */
    fun onFailure(message: String?, report: Boolean = true)

    /** The device location the provider found; the SDK keeps it as the last known location. */
    fun onLocationReceived(latitude: Double, longitude: Double)

    fun prepareGeofenceEvent(geofenceId: String, eventType: GeofenceEventType)
}

enum class GeofenceEventType {
    ENTER,
    EXIT
}

/** A geofence region of the SDK's remote configuration. */
data class ObsalioGeofence(
    val id: String,
    val latitude: Double,
    val longitude: Double,
    val radius: Float
)

/** One value of the SDK's remote configuration. */
data class RemoteConfigEntry(val value: String?)
