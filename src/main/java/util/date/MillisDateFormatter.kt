package util.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class MillisDateFormatter(format: String) {

    private val dateFormat = SimpleDateFormat(format, Locale.US)

    init {
        // The zone is captured once here; calling refreshDefaultTimeZone later does not update
        // this formatter.
        dateFormat.timeZone = refreshDefaultTimeZone()
    }

    fun format(milli: Long): String = dateFormat.format(Date(milli))

    fun refreshDefaultTimeZone(): TimeZone {
        // Clearing the cached default makes the JVM re-read the system time zone
        TimeZone.setDefault(null)
        return TimeZone.getDefault()
    }
}
