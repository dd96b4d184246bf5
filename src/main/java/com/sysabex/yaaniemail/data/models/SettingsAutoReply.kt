/*
 * Models auto-reply settings as data classes, whose generated equals compares Between's
 * OffsetDateTime values by local time and offset, so the same instant at different offsets is
 * unequal.
 */
package com.sysabex.yaaniemail.data.models

import java.time.OffsetDateTime

data class SettingsAutoReply(val isEnabled: Boolean,
                            val message: String,
                            val between: Between,
                            val outside: Outside) {
    data class Between(val isEnabled: Boolean,
                       val isAllDay: Boolean,
                       val startDateTime: OffsetDateTime,
                       val endDateTime: OffsetDateTime,
                       val timeZone: String)

    data class Outside(val isEnabled: Boolean,
                       val isDifferent: Boolean,
                       val message: String)
}
