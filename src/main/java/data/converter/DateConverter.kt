/*
 * Converts OffsetDateTime to and from ISO text; null or unparseable input yields null.
 */
package data.converter

import java.time.OffsetDateTime

object DateConverter {

    fun toIsoString(dateTime: OffsetDateTime?): String? =
        dateTime?.toString()

    fun fromIsoString(isoString: String?): OffsetDateTime? =
        runCatching { isoString?.let { OffsetDateTime.parse(it) } }.getOrNull()
}
