/*
 * Maps the event-type strings of the server event stream to enum constants, giving null for
 * heartbeats and for values with no matching constant.
 */
package com.sysabex.yaaniemail.network.sse

import androidx.annotation.Keep
import timber.log.Timber

@Keep
internal enum class EventType(val responseValue: String) {
    READ("READ"),
    UNREAD("UNREAD"),
    FLAG("FLAG"),
    UNFLAG("UNFLAG"),
    ADD("ADD"),
    DELETE("DELETE"),
    UPDATE("UPDATE"),
    RENAME("RENAME"),
    MOVE("MOVE"),
    HEARTBEAT("HEARTBEAT"),
    /**
     * COPY matches only the lowercase string copy, because lookup compares strings exactly.
     */
    COPY("copy"),
    MODIFY("MODIFY");

    companion object {
        fun fromResponseValue(value: String): EventType? {
            // Heartbeats return null before the scan, so they are dropped without the warning
            // logged for unknown values.
            if (value == HEARTBEAT.responseValue) {
                return null
            }
            values().forEach { eventType ->
                if (eventType.responseValue == value) {
                    return eventType
                }
            }
            Timber.w("Cannot find WebSocket EventType for $value")
            return null
        }
    }
}
