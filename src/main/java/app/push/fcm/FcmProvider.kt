/*
 * Implements the push-provider component on Google services. It fetches the advertising id and the
 * Firebase Cloud Messaging token, turns FCM remote messages into Bundles, and drives location and
 * geofencing through a shared LocationHelper. Results go back through callback interfaces rather
 * than return values, and several of them fire on background or task threads. The LocationHelper
 * built in the constructor is the only state shared across calls: geofence handling reads its
 * controller region id and context, and the active geofence limit is stored on it. Token retrieval
 * picks either a named secondary Firebase app or the default one, then finishes in one of two
 * companion handlers.
 */
package app.push.fcm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import support.InstallReferrerStateListener
import support.LocationHelper
import support.LocationUpdateCallback
import support.ReviewRequester
import com.android.installreferrer.api.InstallReferrerClient
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.obsalio.AdIdResult
import com.obsalio.GeofenceEventType
import com.obsalio.InstallReferrerResult
import com.obsalio.LocationOperationResult
import com.obsalio.NMProviderComponent
import com.obsalio.ObsalioGeofence
import com.obsalio.ObsalioLogger
import com.obsalio.RemoteMessageResult
import com.obsalio.TokenResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Keeps the construction context and builds one LocationHelper from it; methods that take their
 * own Context argument use that argument instead of this field.
 */
class FcmProvider(context: Context) : NMProviderComponent {

    private var context: Context

    private var locationHelper: LocationHelper

    init {
        this.context = context
        this.locationHelper = LocationHelper(context)
    }

    /**
     * Returns only a store URL prefix ending in the id parameter, so a package name has to be
     * appended by the caller.
     */
    override fun getMarketUrl(): String {
        return "https://play.google.com/store/apps/details?id="
    }

    override fun getProvider(): String {
        return "google"
    }

    override fun getAdId(context: Context, adIdResult: AdIdResult) {

        // The advertising id lookup blocks, and Play services rejects it on the main thread, so it
        // runs in a fresh IO-scope coroutine; adIdResult is therefore called on a background
        // thread, once per call, with either an id or an error text.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // With limit ad tracking on, no id is passed even when one is present.
                if (!adInfo.isLimitAdTrackingEnabled){
                    if (adInfo.id != "00000000-0000-0000-0000-000000000000"){
                        adIdResult.onAdIdReceived(adInfo.id, null)
                    } else{
                        adIdResult.onAdIdReceived(null, "AdId cannot be retrieved! Reason :: Check if 'com.google.android.gms.permission.AD_ID' permission exists!")
                    }

                } else{
                    adIdResult.onAdIdReceived(null, "AdId cannot be retrieved! Reason :: Limit Ad Tracking is enabled.")
                }

            } catch (e: Exception){
                adIdResult.onAdIdReceived(null, "AdId cannot be retrieved! Error :: ${e.message}")
            }
        }
    }


    /**
     * The token arrives asynchronously in onSecondaryTokenComplete or onDefaultTokenComplete,
     * never from this method directly.
     */
    override fun getDeviceToken(senderId: String, tokenResult: TokenResult) {

        // Initializes the default app only when none exists, so repeated calls do not try to
        // initialize it twice.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)

        // Looks up an optional string resource; 0 means the app defines none, so the default app
        // is used.
        val secondaryAppNameResourceId = context.resources.getIdentifier("secondaryFirebaseAppName", "string", context.packageName)

        val firebaseApp = if (secondaryAppNameResourceId != 0) {
            val secondaryAppName = context.resources.getString(secondaryAppNameResourceId)
            if (!TextUtils.isEmpty(secondaryAppName))
                // getInstance throws if no app was initialized under that name, so a non-empty
                // resource requires that secondary app to be set up before this call; an empty
                // string falls back to the default.
                FirebaseApp.getInstance(secondaryAppName) else null
        } else {
            null
        }

        val taskOfToken: Task<String>
        val listener: OnCompleteListener<String>
        // The secondary path needs both the named app and a messaging component on it; otherwise
        // the default FirebaseMessaging instance supplies the token.
        if (firebaseApp?.get(FirebaseMessaging::class.java) != null) {
            taskOfToken = firebaseApp.get(FirebaseMessaging::class.java).token
            listener = OnCompleteListener { task -> onSecondaryTokenComplete(tokenResult, task) }
        } else {
            taskOfToken = FirebaseMessaging.getInstance().token
            listener = OnCompleteListener { task -> onDefaultTokenComplete(tokenResult, task) }
        }

        taskOfToken.addOnCompleteListener(listener)
    }

    /**
     * True only for FCM RemoteMessage objects whose data map holds the _nm key; any other type,
     * including null, gives false.
     */
    override fun isObsalioRemoteMsg(remoteMessage: Any?): Boolean {
        return remoteMessage is RemoteMessage
                && remoteMessage.data.containsKey("_nm")
    }

    /**
     * Calls remoteMessageResult exactly once: with an error text for non-FCM or null-data input,
     * otherwise with the sender id and a Bundle.
     */
    override fun getBundleFromRemoteMsg(remoteMessage: Any?, remoteMessageResult: RemoteMessageResult) {
        if(remoteMessage !is RemoteMessage){
            remoteMessageResult.onRemoteMessageParsed(null, null, "Remote message does not belong to FCM.")
            return
        }
        if (remoteMessage.data == null){
            remoteMessageResult.onRemoteMessageParsed(null, null, "Received push data is null!")
            return
        }
        val bundle = Bundle()
        // Each data entry is copied as a string extra, so a data map {a=1, b=x} yields a Bundle
        // where getString("a") is "1" and getString("b") is "x".
        for (key: String in remoteMessage.data.keys){
            bundle.putString(key, remoteMessage.data[key])
        }
        remoteMessageResult.onRemoteMessageParsed(remoteMessage.senderId, bundle, null)
    }

    override fun retrieveLastLocationAndSave(locationOperationResult: LocationOperationResult) {
        // Asks for high-accuracy updates, delivered to a LocationUpdateCallback that is handed the
        // helper and the result object.
        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        // Updates are delivered on the caller's Looper; from a thread without one, or when
        // fusedLocationClient is null, no request is made and locationOperationResult is not
        // called.
        val looper = Looper.myLooper()
        if (looper != null) {
            locationHelper.fusedLocationClient?.requestLocationUpdates(
                locationRequest,
                LocationUpdateCallback(locationHelper, locationOperationResult),
                looper
            )
        }
    }

    /**
     * Delegates unchanged; the same helper call is repeated from handleGeofenceTransition when the
     * controller region is exited.
     */
    override fun performLocationOperations(context: Context, isForegroundAccessGranted: Boolean, configGeofenceList: List<ObsalioGeofence>, nmLogger: ObsalioLogger, locationOperationResult: LocationOperationResult) {
        locationHelper.performLocationOperations(context, isForegroundAccessGranted, configGeofenceList, nmLogger, locationOperationResult)
    }

    /**
     * A null intent or an undecodable event fails through the two-argument onFailure; an error
     * event, or one with no triggering geofences, fails through the one-argument form.
     */
    override fun handleGeofenceTransition(intent: Intent?, geofences: List<ObsalioGeofence>, nmLogger: ObsalioLogger, locationOperationResult: LocationOperationResult) {
        val geofencingEvent = if (intent == null) null else GeofencingEvent.fromIntent(intent)
        if (geofencingEvent == null) {
            locationOperationResult.onFailure("Cannot handle geofence event", false)
            return
        }
        val errorMessage: String
        if (geofencingEvent.hasError()) {
            errorMessage = "Geofence transition failure! :: ${geofencingEvent.errorCode}"
        } else {
            val triggeringGeofences = geofencingEvent.triggeringGeofences
            if (triggeringGeofences != null && triggeringGeofences.isNotEmpty()) {
                // The triggering location is passed to the helper before any event is prepared,
                // whatever the transition type.
                locationHelper.handleLocation(geofencingEvent.triggeringLocation, locationOperationResult)
                // Only EXIT and DWELL produce events; any other transition falls through and just
                // returns after the location is handled.
                when (geofencingEvent.geofenceTransition) {
                    Geofence.GEOFENCE_TRANSITION_EXIT -> {
                        var isControllerRegionExited = false
                        for (geofence in triggeringGeofences) {
                            // The controller region only restarts monitoring, it sends no event
                            if (TextUtils.equals(geofence.requestId, locationHelper.controllerRegionId)) {
                                nmLogger.i("Exited controller region. Restarting geofence monitoring!")
                                isControllerRegionExited = true
                                continue
                            }
                            nmLogger.i("Send geofence EXIT event for id = ${geofence.requestId}")
                            locationOperationResult.prepareGeofenceEvent(geofence.requestId, GeofenceEventType.EXIT)
                        }
                        // Monitoring restarts once after the loop, even if several geofences
                        // matched the controller id, with foreground access taken as granted and
                        // the helper's own context. Example: exiting geofence A together with the
                        // controller region sends one EXIT event for A, then one restart.
                        if (isControllerRegionExited) {
                            locationHelper.performLocationOperations(locationHelper.context, true, geofences, nmLogger, locationOperationResult)
                        }
                    }
                    // Dwelling inside a geofence is reported as an ENTER event, one per triggering
                    // geofence.
                    Geofence.GEOFENCE_TRANSITION_DWELL -> {
                        for (geofence in triggeringGeofences) {
                            nmLogger.i("Send geofence ENTER event for id = ${geofence.requestId}")
                            locationOperationResult.prepareGeofenceEvent(geofence.requestId, GeofenceEventType.ENTER)
                        }
                    }
                }
                // Returning here skips the failure call below for both transition branches.
                return
            }
            errorMessage = "Geofence transition failure! Reason: No matching geofence!"
        }
        locationOperationResult.onFailure(errorMessage)
    }

    override fun setActiveGeofenceLimit(limit: Int, nmLogger: ObsalioLogger, locationOperationResult: LocationOperationResult) {
        // The range is inclusive: 1 and 95 are stored, while 0 or 96 only logs, and the previous
        // limit stays in effect.
        if (limit in 1..95){
            locationHelper.activeGeofenceLimit = limit
        } else {
            nmLogger.i("Geofence active limit must be between 1 and 95")
        }
    }

    override fun requestInAppReview(activity: Activity, nmLogger: ObsalioLogger) {
        ReviewRequester.initInAppReview(activity, nmLogger)
    }

    override fun trackInstallReferrer(context: Context, appInstantId: String?, pushIntentReferrer: String?, installReferrerResult: InstallReferrerResult) {
        // The connection is started off the calling thread; the listener receives the client, the
        // result and both referrer hints, and a thrown exception is reported through the same
        // result with a null referrer.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.Default) {
            val referrerClient = InstallReferrerClient.newBuilder(context).build()
            try {
                referrerClient.startConnection(InstallReferrerStateListener(referrerClient, installReferrerResult, appInstantId, pushIntentReferrer))
            } catch (e: Exception){
                installReferrerResult.onInstallReferrerReceived(null, "Failure on InstallReferrer occurred. Reason :: " + e.localizedMessage)
                referrerClient?.endConnection()
            }
        }
    }

    companion object {

        /**
         * On success passes the task result; otherwise sends the base text, with " Reason :: " and
         * the exception message appended when that message is non-empty, e.g. "Token cannot be
         * retrieved for FirebaseApp. Reason :: X".
         */
        private fun onDefaultTokenComplete(tokenResult: TokenResult, task: Task<String>) {
            if (task.isSuccessful) {
                tokenResult.onTokenReceived(task.result, null)
            } else {
                var errorMessage = "Token cannot be retrieved for FirebaseApp."
                val exception = task.exception
                if (exception != null) {
                    errorMessage = if (!TextUtils.isEmpty(exception.message)) {
                        errorMessage + " Reason :: " + exception.message
                    } else {
                        errorMessage
                    }
                }
                tokenResult.onTokenReceived(null, errorMessage)
            }
        }

        /**
         * Same shape as onDefaultTokenComplete, but with the secondary-app base text and the
         * exception's localized message.
         */
        private fun onSecondaryTokenComplete(tokenResult: TokenResult, task: Task<String>) {
            if (task.isSuccessful) {
                tokenResult.onTokenReceived(task.result, null)
            } else {
                var errorMessage = "Token cannot be retrieved for secondary FirebaseApp."
                val exception = task.exception
                if (exception != null) {
                    errorMessage = if (!TextUtils.isEmpty(exception.localizedMessage)) {
                        errorMessage + " Reason :: " + exception.localizedMessage
                    } else {
                        errorMessage
                    }
                }
                tokenResult.onTokenReceived(null, errorMessage)
            }
        }
    }

    /**
     * Returns the Play services client library version code compiled into the app, not the version
     * installed on the device.
     */
    override fun getMainServiceVersionNr(): Int {
        return GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
    }

}
