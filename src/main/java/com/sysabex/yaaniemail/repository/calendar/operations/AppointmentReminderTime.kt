/*
 * Turns an appointment's start time into the epoch-millisecond reminder time, so a start of 10000
 * ms gives 9999.
 */
package com.sysabex.yaaniemail.repository.calendar.operations

import com.sysabex.yaaniemail.utils.datetime.epochMilli
import java.time.OffsetDateTime

/**
 * Public entry point that only delegates to reminderTimestamp.
 */
fun appointmentReminderTime(time: OffsetDateTime): Long {
    return reminderTimestamp(time)
}

// One millisecond before the given start time
private fun reminderTimestamp(startTime: OffsetDateTime): Long {
    return startTime.epochMilli() - 1L
}
