// Stand-in for the missing core of the bundled com.obsalio SDK: receives the activity lifecycle from
// NMActivityLifecycleCallbacks and keeps the activity that is in front (the SDK shows its pop-ups there).
package com.obsalio

import android.app.Activity
import android.os.Bundle
import java.lang.ref.WeakReference

class ActivityCallbacksHandler {

    private var resumedActivity: WeakReference<Activity>? = null

    val currentActivity: Activity?
        get() = resumedActivity?.get()

    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    fun onActivityStarted(activity: Activity) {
    }

    fun onActivityResumed(activity: Activity) {
        resumedActivity = WeakReference(activity)
    }

    fun onActivityPaused(activity: Activity) {
        if (currentActivity === activity) resumedActivity = null
    }

    fun onActivityStopped(activity: Activity) {
    }

    fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    fun onActivityDestroyed(activity: Activity) {
    }
}
