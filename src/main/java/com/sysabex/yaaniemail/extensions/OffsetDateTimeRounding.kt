package com.sysabex.yaaniemail.extensions

import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit

/** The next full hour, or the time itself when it is already on the hour. */
fun OffsetDateTime.roundUp(): OffsetDateTime {
    val hour = truncatedTo(ChronoUnit.HOURS)
    return if (hour == this) this else hour.plusHours(1)
}
