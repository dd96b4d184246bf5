// Stand-in for the missing parts of the bundled com.obsalio HMS module (com.obsalio.nmhms): the location,
// install referrer and app memory helpers of NMHMSProvider. Huawei Location Kit and the Huawei install
// referrer service are not served and not on this device: each operation reports that it is unavailable.
package com.obsalio.nmhms

import android.content.Context
import android.content.Intent
import com.obsalio.InstallReferrerResult
import com.obsalio.LocationOperationResult
import com.obsalio.ObsalioGeofence
import com.obsalio.ObsalioLogger

private const val LOCATION_UNAVAILABLE = "Huawei Location Kit is not available on this device"

class NMLocationHelpers(private val context: Context) {

    fun performOperations(
        context: Context,
        isTrackLocation: Boolean,
        configGeofenceList: List<ObsalioGeofence>,
        logger: ObsalioLogger,
        locationOperationResult: LocationOperationResult
    ) {
        logger.i(LOCATION_UNAVAILABLE)
        locationOperationResult.onFailure(LOCATION_UNAVAILABLE)
    }

    fun retrieveLastLocationAndSave(locationOperationResult: LocationOperationResult) {
        locationOperationResult.onFailure(LOCATION_UNAVAILABLE)
    }

    fun handleGeofenceTransition(
        intent: Intent?,
        geofences: List<ObsalioGeofence>,
        logger: ObsalioLogger,
        locationOperationResult: LocationOperationResult
    ) {
        locationOperationResult.onFailure("Cannot handle geofence event", false)
    }

    fun setActiveGeofenceLimit(limit: Int, logger: ObsalioLogger, locationOperationResult: LocationOperationResult) {
        logger.i(LOCATION_UNAVAILABLE)
    }
}

object NMInstallReferrerHelper {

    fun trackInstallReferrer(context: Context, preUrl: String?, preClickTime: String?, callback: InstallReferrerResult) {
        callback.onInstallReferrerReceived(null, "Huawei install referrer is not available on this device")
    }
}

/** The HMS module's shared state; it holds the application context only. */
class NMAppMem(context: Context) {
    val context: Context = context.applicationContext ?: context
}
