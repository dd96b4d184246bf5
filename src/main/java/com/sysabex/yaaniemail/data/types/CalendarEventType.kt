/*
 * Maps diff event types received in responses to enum constants.
 */
package com.sysabex.yaaniemail.data.types

import logging.AppLogger

enum class CalendarEventType(val responseValue: String) {
    ADD("ADD"),
    DELETE("MOVE"),
    MODIFY("MODIFY");

    companion object {
        /**
         * DELETE answers to "MOVE", so "DELETE" itself logs an error and returns null.
         */
        fun fromResponseValue(value: String): CalendarEventType? {
            for (type in values()) {
                if (type.responseValue == value) {
                    return type
                }
            }
            AppLogger.logError("Cannot find CalendarDiffItem EventType for $value")
            return null
        }
    }
}
