/*
 * Bundles a display name with a time zone and its offset.
 */
package com.sysabex.yaaniemail.utils.datetime

import java.time.ZoneId
import java.time.ZoneOffset

data class TimeZoneInfo(
    val name: String,
    val zoneId: ZoneId,
    val offset: ZoneOffset,
)
