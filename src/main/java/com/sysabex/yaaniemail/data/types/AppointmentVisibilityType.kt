/*
 * Translates the API's visibility codes into enum constants.
 */
package com.sysabex.yaaniemail.data.types

import logging.AppLogger

enum class AppointmentVisibilityType(
    val apiValue: String
) {
    PUBLIC("PUB"), PRIVATE("PRI");

    companion object {
        fun fromApiValue(apiValue: String): AppointmentVisibilityType {
            for (type in values()) {
                if (type.apiValue == apiValue) {
                    return type
                }
            }
            // Unknown codes are logged as a warning and treated as PUBLIC rather than rejected.
            AppLogger.logWarning("Unknown appointment visibility type : $apiValue")
            return PUBLIC
        }
    }
}
