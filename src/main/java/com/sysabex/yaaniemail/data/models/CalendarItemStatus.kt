/*
 * Maps the status codes CONF and CANC to enum values; fromStatusCode scans every constant for an
 * exact, case-sensitive match, and logs an error and returns null for any other code.
 */
package com.sysabex.yaaniemail.data.models

import androidx.annotation.Keep
import logging.AppLogger

@Keep
enum class CalendarItemStatus(val statusCode: String) {
    CONFIRM("CONF"),
    CANCELLED("CANC");

    companion object {
        fun fromStatusCode(statusCode: String): CalendarItemStatus? {
            for (status in CalendarItemStatus.values()) {
                if (status.statusCode == statusCode) {
                    return status
                }
            }

            AppLogger.logger.error("$statusCode is an unknown type to CalendarItemStatus")
            return null
        }
    }
}
