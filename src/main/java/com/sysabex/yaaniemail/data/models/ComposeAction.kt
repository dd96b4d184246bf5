/*
 * Compose modes, each with an rt code: REPLY and REPLY_ALL share "r", FORWARD has "w", and the
 * rest are empty.
 */
package com.sysabex.yaaniemail.data.models

import androidx.annotation.Keep

@Keep
enum class ComposeAction(val rt: String) {
    COMPOSE(""),
    REPLY("r"),
    REPLY_ALL("r"),
    FORWARD("w"),
    EDIT_DRAFT(""),
    FORWARD_APPOINTMENT(""),
    EMAIL_GUESTS("")
}
