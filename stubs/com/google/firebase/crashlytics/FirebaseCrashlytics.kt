// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served here).
// Nothing is sent anywhere: while collection is enabled, breadcrumbs, custom keys and non-fatal
// exceptions go to logcat under the tag "Crashlytics". Only the members the app calls.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    @Volatile
    private var collectionEnabled = false

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    /** Adds a breadcrumb message to the next report. */
    fun log(message: String) {
        if (collectionEnabled) Log.d(TAG, message)
    }

    fun setCustomKey(key: String, value: String) {
        if (collectionEnabled) Log.d(TAG, "key $key = $value")
    }

    /** Records a non-fatal exception. */
    fun recordException(throwable: Throwable) {
        if (collectionEnabled) Log.w(TAG, "non-fatal exception", throwable)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
