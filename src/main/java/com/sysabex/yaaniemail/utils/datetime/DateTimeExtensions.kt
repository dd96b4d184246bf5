package com.sysabex.yaaniemail.utils.datetime

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days

/* Day, week and month bounds and conversions, named as the calendar and settings code calls them. */

fun OffsetDateTime.startOfDay(): OffsetDateTime = atStartOfTheDay()

@JvmName("startOfDayOf")
fun startOfDay(dateTime: OffsetDateTime): OffsetDateTime = dateTime.atStartOfTheDay()

fun OffsetDateTime.endOfDay(): OffsetDateTime = atEndOfTheDay()

/** The launcher icon's day bounds (theme/icon): midnight, and the day's last minute as [atEndOfTheDay]. */
fun java.time.LocalDateTime.startOfDay(): java.time.LocalDateTime = toLocalDate().atStartOfDay()

fun java.time.LocalDateTime.endOfDay(): java.time.LocalDateTime = withHour(23).withMinute(59).truncatedTo(ChronoUnit.MINUTES)

fun LocalDate.startOfWeek(): LocalDate = atStartOfWeek()

fun LocalDate.endOfWeek(): LocalDate = atEndOfWeek()

fun LocalDate.startOfMonth(): LocalDate = atStartOfMonth()

fun LocalDate.endOfMonth(): LocalDate = atEndOfMonth()

fun YearMonth.yearMonthStart(): LocalDate = atStartOfMonth()

fun OffsetDateTime.toEpochMillis(): Long = epochMilli()

fun OffsetDateTime.toWeekDayCode(): String = weekDayCode()

fun OffsetDateTime.truncateToMinute(): OffsetDateTime = truncatedTo(ChronoUnit.MINUTES)

fun OffsetDateTime.withoutSeconds(): OffsetDateTime = truncatedTo(ChronoUnit.MINUTES)

fun LocalTime.withoutSeconds(): LocalTime = truncatedTo(ChronoUnit.MINUTES)

val Duration.Companion.dayInMillis: Duration
    get() = 1.days

fun Duration.Companion.dayInMillis(): Long = 1.days.inWholeMilliseconds

/** How long an auto reply lasts when the user sets no end date. */
val Duration.Companion.defaultAutoReplyPeriod: Duration
    get() = 7.days

val Duration.Companion.defaultPeriod: Duration
    get() = 7.days

/** How far ahead a timed change (such as the launcher icon of a special day) is scheduled. */
fun Duration.Companion.schedulingWindow(): Duration = 1.days

object DateTimeUtils {

    fun toEpochMillis(dateTime: OffsetDateTime): Long = dateTime.toInstant().toEpochMilli()

    /** The same instant, at UTC. */
    fun toUtcDateTime(dateTime: OffsetDateTime): OffsetDateTime = dateTime.withOffsetSameInstant(ZoneOffset.UTC)

    /** [epochMillis] formatted with [pattern] in the device's time zone and locale. */
    fun format(epochMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(epochMillis))

    fun firstDayOfMonth(date: LocalDate): LocalDate = date.withDayOfMonth(1)
}

/** The broadcasts after which the wall clock or the zone differs: time set, zone changed, date changed. */
fun timeChangedIntentFilter(): android.content.IntentFilter = android.content.IntentFilter().apply {
    addAction(android.content.Intent.ACTION_TIME_CHANGED)
    addAction(android.content.Intent.ACTION_TIMEZONE_CHANGED)
    addAction(android.content.Intent.ACTION_DATE_CHANGED)
}
