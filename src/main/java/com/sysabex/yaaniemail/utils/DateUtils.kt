package com.sysabex.yaaniemail.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** [timestamp] (epoch millis) formatted with [pattern] in the device's time zone. */
    fun format(timestamp: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.US).format(Date(timestamp))

    /** Compares two epoch-millis times: negative when [a] is earlier, 0 when equal, positive when later. */
    fun compare(a: Long, b: Long): Int = a.compareTo(b)
}
