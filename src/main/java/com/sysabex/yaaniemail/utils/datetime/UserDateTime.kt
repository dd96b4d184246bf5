/*
 * Wraps an OffsetDateTime that has been moved into the user's zone and delegates Temporal queries,
 * comparison, formatting and field access to it. The constructor is private, so outside code gets
 * instances through createInUserZone. Day-boundary and withDate results are built from the stored
 * value without converting zones again. Temporal plus and with return plain OffsetDateTime values,
 * not UserDateTime.
 */
package com.sysabex.yaaniemail.utils.datetime

import androidx.annotation.Keep
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.Temporal
import java.time.temporal.TemporalAdjuster
import java.time.temporal.TemporalField
import java.time.temporal.TemporalUnit
import java.io.Serializable
import java.util.Locale

@Keep
class UserDateTime private constructor(private val dateTime: OffsetDateTime) : Temporal, TemporalAdjuster,
    Comparable<UserDateTime>, Serializable {

    companion object {
        /**
         * Keeps the instant and changes the offset, e.g. 12:00Z with a Europe/Berlin summer zone
         * becomes 14:00+02:00.
         */
        fun createInUserZone(dateTime: OffsetDateTime, dateTimeProvider: DateTimeProvider): UserDateTime {
            return UserDateTime(dateTime.atZoneSameInstant(dateTimeProvider.parseZone()).toOffsetDateTime())
        }
    }

    override fun adjustInto(temporal: Temporal): Temporal = dateTime.adjustInto(temporal)

    /**
     * Orders by instant first, then by local date-time, as OffsetDateTime.compareTo does.
     */
    override fun compareTo(other: UserDateTime): Int = this.dateTime.compareTo(other.dateTime)

    /**
     * Equal only when both date-time and offset match, so the same instant at two offsets is
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return dateTime == (other as UserDateTime).dateTime
    }

    /**
     * Formats with the stored offset as is, unlike DateTimeProvider.format, which reapplies the
     * current zone.
     */
    fun format(pattern: String): String = dateTime.format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))

    /**
     * @return end of day for the current user
     */
    val atEndOfTheDay: UserDateTime
        get() = UserDateTime(dateTime.atEndOfTheDay())

    /**
     * @return start of the day for the current user
     */
    val atStartOfTheDay: UserDateTime
        get() = UserDateTime(dateTime.atStartOfTheDay())

    val dayOfWeek: DayOfWeek
        get() = dateTime.dayOfWeek

    val dayOfYear: Int
        get() = dateTime.dayOfYear

    val epochMilli: Long
        get() = dateTime.epochMilli()

    val hour: Int
        get() = dateTime.hour

    override fun getLong(field: TemporalField?): Long {
        return dateTime.getLong(field)
    }

    val minute: Int
        get() = dateTime.minute

    override fun hashCode(): Int = dateTime.hashCode()

    override fun isSupported(unit: TemporalUnit?): Boolean {
        return dateTime.isSupported(unit)
    }

    override fun isSupported(field: TemporalField?): Boolean {
        return dateTime.isSupported(field)
    }

    override fun plus(amountToAdd: Long, unit: TemporalUnit?): Temporal = dateTime.plus(amountToAdd, unit)

    override fun with(field: TemporalField?, newValue: Long): Temporal = dateTime.with(field, newValue)

    fun toLocalDate(): LocalDate = dateTime.toLocalDate()

    fun toLocalTime(): LocalTime = dateTime.toLocalTime()

    fun toOffsetDateTime(): OffsetDateTime = dateTime

    override fun toString(): String = dateTime.toString()

    override fun until(endExclusive: Temporal?, unit: TemporalUnit?): Long {
        return dateTime.until(endExclusive, unit)
    }

    /**
     * Replaces only the date; time and offset stay, so the offset is not recomputed for the new
     * date.
     */
    fun withDate(date: LocalDate): UserDateTime = UserDateTime(dateTime.with(date))
}
