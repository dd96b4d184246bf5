/*
 * Maps an item-type string from a server event to an enum constant by exact, case-sensitive
 * comparison; an unmatched value logs a warning and yields null, so the caller drops that event.
 */
package com.sysabex.yaaniemail.network.sse

import androidx.annotation.Keep
import timber.log.Timber

@Keep
internal enum class ItemType(val responseValue: String) {
    MESSAGE("MESSAGE"),
    CALENDAR("CALENDAR"),
    CONTACT("CONTACT"),
    FOLDER("FOLDER");

    companion object {
        fun fromResponseValue(value: String): ItemType? {
            values().forEach { itemType ->
                if (itemType.responseValue == value) {
                    return itemType
                }
            }
            Timber.w("Cannot find WebSocket ItemType for $value")
            return null
        }
    }
}
