/*
 * Maps the feature_flag value of an Obsalio push to an enum entry, ignoring case and using UNKNOWN
 * for any other value.
 */
package com.sysabex.yaaniemail.services.push

import androidx.annotation.Keep
import com.obsalio.ObsalioPushObject

@Keep
enum class PushFeatureFlag {
    LOG,
    UNKNOWN,
    ;

    companion object {
        private fun findByName(typeString: String): PushFeatureFlag {
            return values().find {
                it.name.equals(typeString, ignoreCase = true)
            } ?: UNKNOWN
        }

        fun fromObsalioPush(obsalioPushObject: ObsalioPushObject): PushFeatureFlag {
            // The feature_flag key must be present. "log" or "Log" gives LOG, and "trace" gives
            // UNKNOWN.
            return findByName(obsalioPushObject.customJson.get("feature_flag").asString)
        }
    }
}
