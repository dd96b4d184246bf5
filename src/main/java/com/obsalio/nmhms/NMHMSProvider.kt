/*
 * Implements Obsalio's provider component on top of Huawei Mobile Services. It recognises and
 * unpacks HMS push messages and fetches the push token and advertising ID, reporting each outcome
 * through the result callback passed in rather than a return value. Install-referrer tracking is
 * handed to NMInstallReferrerHelper on an IO coroutine. Every location and geofence call is
 * forwarded to one NMLocationHelpers instance that the provider creates at construction and keeps
 * for its lifetime. A companion object holds a process-wide NMAppMem that is created on first
 * request.
 */
package com.obsalio.nmhms

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import com.huawei.hms.push.RemoteMessage
import com.obsalio.AdIdResult
import com.obsalio.InstallReferrerResult
import com.obsalio.LocationOperationResult
import com.obsalio.NMProviderComponent
import com.obsalio.ObsalioGeofence
import com.obsalio.ObsalioLogger
import com.obsalio.RemoteMessageResult
import com.obsalio.TokenResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NMHMSProvider(var context: Context) : NMProviderComponent {

    /**
     * Built once from the constructor context; performLocationOperations also passes its own
     * context argument through to it.
     */
    private val locationHelper = NMLocationHelpers(context)

    override fun getProvider(): String {
        return "huawei"
    }

    /**
     * A message counts as Obsalio's only when it is an HMS RemoteMessage whose data map has the
     * "_nm" key; any other type, including null, yields false.
     */
    override fun isObsalioRemoteMsg(remoteMessage: Any?): Boolean {
        return when (remoteMessage) {
            is RemoteMessage -> {
                remoteMessage.dataOfMap.contains(KEY_PUSH_DATA)
            }

            else -> false
        }
    }

    /**
     * Copies every entry of the message's data map into a Bundle as a string under the same key,
     * so data {"_nm": "1", "title": "Hi"} becomes a Bundle with those two string entries; keys
     * come from a map, so none repeat.
     */
    private fun getBundleFromRemoteMessage(remoteMessage: RemoteMessage): Bundle {
        val bundle: Bundle = Bundle()

        for (key in remoteMessage.dataOfMap.keys) {
            bundle.putString(key, remoteMessage.dataOfMap[key])
        }
        return bundle
    }

    // notify callback when complete
    override fun getBundleFromRemoteMsg(remoteMessage: Any?, result: RemoteMessageResult) {

        // Exactly one outcome is reported. A non-HMS object or a null data payload yields an error
        // message with null sender and bundle; otherwise the sender from remoteMessage.from and
        // the copied bundle are passed with a null message.
        if (remoteMessage is RemoteMessage) {

            if (remoteMessage.data == null) {
                result.onRemoteMessageParsed(null, null, "Received push data is null!")
                return
            }

            val bundle: Bundle = getBundleFromRemoteMessage(remoteMessage)

            result.onRemoteMessageParsed(remoteMessage.from, bundle, null)

        } else {
            result.onRemoteMessageParsed(null, null, "Remote message does not belong to HMS.")
        }
    }

    override fun getDeviceToken(senderId: String, result: TokenResult) {
        // The work runs on the IO dispatcher, so this method returns at once and onTokenReceived
        // is invoked from an IO thread, not the main thread. The token is requested for scope
        // "HCM" with the given senderId; a null token and a thrown exception each produce a null
        // token plus an explanatory message.
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.IO) {
            try {
                val token = HmsInstanceId.getInstance(context).getToken(senderId, "HCM")
                if (token != null) {
                    result.onTokenReceived(token = token, message = null)
                } else {
                    result.onTokenReceived(token = null, message = "Received HMS token was null")
                }
            } catch (ex: java.lang.Exception) {
                result.onTokenReceived(
                    token = null,
                    message = "Cannot retrieve HMS token. Reason :: ${ex.localizedMessage}"
                )
            }
        }
    }

    override fun getMarketUrl(): String {
        // Only a prefix ending at id=, not a complete link by itself.
        return "appmarket://details?id="
    }

    override fun getAdId(context: Context, result: AdIdResult) {
        // Runs synchronously on the caller's thread. The ID is passed on only when the provider is
        // available and limit-ad-tracking is off; either refusal, or any exception, reports a null
        // ID with the reason text.
        try {
            if (AdvertisingIdClient.isAdvertisingIdAvailable(context)) {
                val adsInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                if (!adsInfo.isLimitAdTrackingEnabled) {
                    result.onAdIdReceived(adsInfo.id, null)
                } else {
                    result.onAdIdReceived(
                        null,
                        "AdId cannot be retrieved! Reason :: Limit Ad Tracking is enabled."
                    )
                }
            } else {
                result.onAdIdReceived(
                    null,
                    "AdId cannot be retrieved! Reason :: Advertising provider is not available."
                )
            }
        } catch (ex: Exception) {
            result.onAdIdReceived(null, "AdId cannot be retrieved! Error :: ${ex.message}")
        }
    }

    override fun getMainServiceVersionNr(): Int {
        return 60900300
    }

    override fun trackInstallReferrer(
        context: Context,
        preUrl: String?,
        preClickTime: String?,
        result: InstallReferrerResult
    ) {
        // Like getDeviceToken, this returns at once; the helper runs on the IO dispatcher and
        // receives result, so it alone decides when and how the caller is notified.
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.IO) {
            NMInstallReferrerHelper.trackInstallReferrer(
                context = context,
                preUrl = preUrl,
                preClickTime = preClickTime,
                callback = result
            )
        }
    }

    override fun performLocationOperations(
        context: Context,
        isTrackLocation: Boolean,
        configGeofenceList: List<ObsalioGeofence>,
        logger: ObsalioLogger,
        locationOperationResult: LocationOperationResult
    ) {
        // Pure delegation: this and the three methods below add no logic of their own and rely on
        // locationHelper for all results and callbacks.
        locationHelper.performOperations(
            context,
            isTrackLocation,
            configGeofenceList,
            logger,
            locationOperationResult
        )
    }

    override fun retrieveLastLocationAndSave(locationOperationResult: LocationOperationResult) {
        locationHelper.retrieveLastLocationAndSave(locationOperationResult)
    }

    override fun handleGeofenceTransition(
        intent: Intent?,
        geofences: List<ObsalioGeofence>,
        logger: ObsalioLogger,
        locationOperationResult: LocationOperationResult
    ) {
        locationHelper.handleGeofenceTransition(
            intent = intent,
            geofences = geofences,
            logger = logger,
            locationOperationResult = locationOperationResult
        )
    }

    override fun setActiveGeofenceLimit(limit: Int, logger: ObsalioLogger, locationOperationResult: LocationOperationResult) {
        locationHelper.setActiveGeofenceLimit(limit, logger, locationOperationResult)
    }

    override fun requestInAppReview(activity: Activity, logger: ObsalioLogger) {
        // Only logs; no review flow is started and no callback exists here, so callers get no
        // signal beyond the log line.
        logger.i("InApp Review not supported with Huawei Devices.")

        return
    }

    companion object {
        const val KEY_PUSH_DATA = "_nm"

        /**
         * Set only through getAppMemory here; reading it directly before the first getAppMemory
         * call throws UninitializedPropertyAccessException.
         */
        lateinit var appMemory: NMAppMem

        // lazily creates the shared app memory on first access
        fun getAppMemory(context: Context): NMAppMem {
            // The first caller's context is the one stored; later calls return the same instance
            // and ignore their context argument.
            if (!::appMemory.isInitialized) {
                appMemory = NMAppMem(context)
            }
            return appMemory
        }
    }
}
