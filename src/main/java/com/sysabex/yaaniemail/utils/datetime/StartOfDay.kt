/*
 * Truncates a date-time to 00:00 of its own day, keeping the offset.
 */
package com.sysabex.yaaniemail.utils.datetime

import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit

fun OffsetDateTime.toStartOfDay(): OffsetDateTime = truncatedTo(ChronoUnit.DAYS)
