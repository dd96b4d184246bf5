/*
 * Picks a clock pattern from the device 24-hour setting, e.g. 14:05 versus 02:05 with a day-period
 * marker.
 */
package com.sysabex.yaaniemail.utils.datetime

import android.content.Context
import android.text.format.DateFormat

fun Context.timePattern(): String = if (DateFormat.is24HourFormat(this)) "HH:mm" else "hh:mm a"
