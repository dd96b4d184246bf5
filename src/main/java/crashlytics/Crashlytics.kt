/*
 * Lets callers reach the Crashlytics singleton through the Firebase receiver.
 */
package crashlytics

import com.google.firebase.ktx.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal fun Firebase.getCrashlytics(): FirebaseCrashlytics {
    return FirebaseCrashlytics.getInstance()
}
