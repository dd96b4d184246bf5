package crashlytics

import b6.a_2
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Every call returns the same default FirebaseCrashlytics instance.
 */
internal fun a_2.getCrashlytics(): FirebaseCrashlytics {
    return FirebaseCrashlytics.getInstance()
}
