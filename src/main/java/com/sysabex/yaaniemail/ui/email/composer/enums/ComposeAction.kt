/*
 * Lists the compose modes, each with an rt string; REPLY and REPLY_ALL share one value.
 */
package com.sysabex.yaaniemail.ui.email.composer.enums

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
