/*
 * Tracks which activity is in the foreground and turns it into a state for the external storage
 * write permission. Application lifecycle callbacks feed a shared flow of the resumed activity, or
 * null on pause. Each non-null activity maps to Granted, ShowRationale, Denied or NotRequested,
 * and a rationale seen twice in a row becomes Denied. When the storage permission is not required,
 * the state is a constant Granted.
 */
package com.sysabex.yaaniemail.utilities.permissions

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.sysabex.yaaniemail.extensions.isStoragePermissionNotRequired
import com.sysabex.yaaniemail.utils.extensions.simpleLazy
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningReduce
import kotlinx.coroutines.flow.shareIn
import logging.AppLogger

/**
 * The flows are shared in this object's own scope on the main dispatcher, so the lifecycle
 * callbacks and the state mapping run there.
 */
class AppPermissionObserver(
    private val context: Context,
) : CoroutineScope by CoroutineScope(Dispatchers.Main.immediate) {
    private val currentActivity: Flow<Activity?> = createCurrentActivityObserver()
    /**
     * Must stay below currentActivity because its initializer reads that property, which would
     * still be null if it were declared later.
     */
    private val downloadState: Flow<DownloadState> = createDownloadStateSource()

    private fun createCurrentActivityObserver(): Flow<Activity?> {
        // Without an Application context no callbacks are registered, and the empty flow never
        // emits.
        val application = context.applicationContext as? Application ?: return emptyFlow()
        return callbackFlow {
            val callback = object : ActivityLifecycleCallbacksAdapter() {
                override fun onActivityResumed(activity: Activity) {
                    trySend(activity)
                }

                override fun onActivityPaused(activity: Activity) {
                    // Null means no activity is in the foreground; the state flow filters it out,
                    // so a pause emits no state.
                    trySend(null)
                }
            }
            application.registerActivityLifecycleCallbacks(callback)
            awaitClose { application.unregisterActivityLifecycleCallbacks(callback) }
        }.shareIn(this, SharingStarted.Eagerly, 1)
    }

    private fun createDownloadStateSource(): Flow<DownloadState> {
        if (context.isStoragePermissionNotRequired()) {
            return MutableStateFlow(DownloadState.Granted)
        }
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        return currentActivity
            .filterNotNull()
            .map { activity ->
                val permissionState by getPermissionState(activity, permission)
                when {
                    context.hasPermission(permission) -> DownloadState.Granted
                    permissionState -> DownloadState.ShowRationale
                    // A permission declared in the manifest that is neither held nor due a
                    // rationale counts as denied.
                    permission in context.getRequestedPermissions() -> DownloadState.Denied
                    else -> DownloadState.NotRequested
                }
            }
            .convertToDeniedOnRepeat()
    }
}

// A rationale state repeated in a row is reported as denied.
private fun Flow<DownloadState>.convertToDeniedOnRepeat(): Flow<DownloadState> =
    runningReduce { previous, current ->
        if (current == previous && current == DownloadState.ShowRationale) {
            // The comparison uses the previous result, so ShowRationale three times in a row
            // yields ShowRationale, Denied, ShowRationale; the first value always passes through
            // unchanged.
            DownloadState.Denied
        } else {
            current
        }
    }

private fun Context.getRequestedPermissions(): List<String> {
    val info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
    // A null permission array yields an empty list, so the state falls through to NotRequested.
    return info.requestedPermissions?.toList().orEmpty()
}

private fun getPermissionState(activity: Activity, permission: String): Lazy<Boolean> {
    return simpleLazy {
        checkPermissionGranted(activity, permission)
    }
}

private fun checkPermissionGranted(activity: Activity, permission: String): Boolean {
    // Returns the rationale flag, not the grant status; any exception is logged and treated as
    // false.
    return runCatching {
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }.onFailure {
        AppLogger.e(it, "AppPermissionObserver", "caught exception, but it is ok. $it")
    }.getOrDefault(false)
}

private fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}
