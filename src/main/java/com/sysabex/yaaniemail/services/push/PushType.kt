/*
 * Maps the eventKey string in a push's custom JSON to a PushType. The match on the constant name
 * is exact and case-sensitive, and the result is UNKNOWN when the key is absent or names no
 * constant.
 */
package com.sysabex.yaaniemail.services.push

import androidx.annotation.Keep
import com.obsalio.ObsalioPushObject

/**
 * Keeps the constant names from being renamed by code shrinking, since fromString compares against
 * them.
 */
@Keep
enum class PushType {
    NEW_MESSAGE,
    SILENT,
    UNKNOWN;

    companion object {

        private fun fromString(typeString: String): PushType {
            for (pushType in values()) {
                if (pushType.name == typeString) {
                    return pushType
                }
            }
            return UNKNOWN
        }

        fun fromPushObject(obsalioPushObject: ObsalioPushObject): PushType {
            // For example, "SILENT" gives SILENT, while "silent" gives UNKNOWN.
            return if (obsalioPushObject.customJson.get("eventKey") != null) {
                fromString(obsalioPushObject.customJson.get("eventKey").asString)
            } else
                UNKNOWN
        }
    }
}
