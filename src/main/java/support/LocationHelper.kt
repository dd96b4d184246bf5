package support

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.obsalio.LocationOperationResult
import com.obsalio.ObsalioGeofence
import com.obsalio.ObsalioLogger

/**
 * Location work of the FCM provider (app.push.fcm.FcmProvider) on the fused location provider: reads the last
 * location and hands it to the SDK. Geofences of the configuration are only counted against the active
 * limit: this build has no geofence receiver to deliver transitions to.
 */
class LocationHelper(val context: Context) {

    val fusedLocationClient: FusedLocationProviderClient? = try {
        LocationServices.getFusedLocationProviderClient(context)
    } catch (e: RuntimeException) {
        null
    }

    /** Id of the region around the last location whose exit restarts geofence monitoring. */
    val controllerRegionId = "obsalio_controller_region"

    var activeGeofenceLimit = 95

    fun performLocationOperations(
        context: Context,
        isForegroundAccessGranted: Boolean,
        configGeofenceList: List<ObsalioGeofence>,
        logger: ObsalioLogger,
        locationOperationResult: LocationOperationResult
    ) {
        if (!isForegroundAccessGranted) {
            locationOperationResult.onFailure("Location access is not granted", false)
            return
        }
        val client = fusedLocationClient
        if (client == null) {
            locationOperationResult.onFailure("Fused location provider is not available")
            return
        }
        try {
            client.lastLocation
                .addOnSuccessListener { location -> handleLocation(location, locationOperationResult) }
                .addOnFailureListener { error -> locationOperationResult.onFailure("Last location failed :: ${error.message}") }
        } catch (e: SecurityException) {
            locationOperationResult.onFailure("Location permission missing :: ${e.message}")
            return
        }
        if (configGeofenceList.isNotEmpty()) {
            logger.i("${minOf(configGeofenceList.size, activeGeofenceLimit)} geofences configured; geofence monitoring is not part of this build")
        }
    }

    fun handleLocation(location: Location?, locationOperationResult: LocationOperationResult) {
        if (location == null) {
            locationOperationResult.onFailure("Location is not available", false)
        } else {
            locationOperationResult.onLocationReceived(location.latitude, location.longitude)
        }
    }
}
