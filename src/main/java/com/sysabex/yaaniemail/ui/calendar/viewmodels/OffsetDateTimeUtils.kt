package com.sysabex.yaaniemail.ui.calendar.viewmodels

import java.time.OffsetDateTime

fun OffsetDateTime.roundToNextHalfHour(): OffsetDateTime {
    return this.ceilToHalfHour()
}

// Moves to the next full or half hour; seconds and nanos are left as they are.
private fun OffsetDateTime.ceilToHalfHour(): OffsetDateTime {
    // Rounds up to the next multiple of 30 minutes: 10:14 gives (14+30)/30*30 = 30, so 10:30. An
    // exact 10:30 gives 60, so 11:00.
    val minutes = (this.toLocalTime().minute + 30L) / 30L * 30L
    return this.withMinute(0).plusMinutes(minutes)
}
