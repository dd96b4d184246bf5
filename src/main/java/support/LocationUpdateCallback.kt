package support

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.obsalio.LocationOperationResult

/**
 * Takes the first location update the FCM provider asked for, hands it to [locationHelper] and stops the
 * updates.
 */
class LocationUpdateCallback(
    private val locationHelper: LocationHelper,
    private val locationOperationResult: LocationOperationResult
) : LocationCallback() {

    override fun onLocationResult(result: LocationResult) {
        locationHelper.fusedLocationClient?.removeLocationUpdates(this)
        locationHelper.handleLocation(result.lastLocation, locationOperationResult)
    }
}
