/*
 * Returns a launch Intent that may be null, so callers must handle its absence.
 */
package app.network.api

import android.content.Intent

interface LaunchIntentProvider {
    fun getLaunchIntent(): Intent?
}
