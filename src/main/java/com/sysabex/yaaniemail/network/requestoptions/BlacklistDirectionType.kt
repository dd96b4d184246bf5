/*
 * Defines the single blacklist direction, whose text form is its lowercase type string.
 */
package com.sysabex.yaaniemail.network.requestoptions

import androidx.annotation.Keep

@Keep
enum class BlacklistDirectionType(val type: String) {
    IN("in");

    override fun toString(): String {
        return type.lowercase()
    }
}
