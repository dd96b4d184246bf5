/*
 * Turns byte counts into short readable sizes by dividing by 1024 until the value is under 1024 or
 * TB is reached; e.g. 1536 gives "1.5 KB" in the device locale's decimal style.
 */
package com.sysabex.yaaniemail.utils

import java.util.Locale

/** Byte counts for people: "512 B", "1.2 KB", "3.4 MB", "1.1 GB" (1024 based). */
object SizeFormatter {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    fun format(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < UNITS.lastIndex) {
            value /= 1024
            unit++
        }
        return String.format(Locale.getDefault(), "%.1f %s", value, UNITS[unit])
    }

    fun format(bytes: Int): String = format(bytes.toLong())
}
