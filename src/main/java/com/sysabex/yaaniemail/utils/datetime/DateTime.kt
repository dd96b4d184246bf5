package com.sysabex.yaaniemail.utils.datetime

import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun LocalDate.atEndOfMonth(): LocalDate = YearMonth.of(this.year, this.month).atEndOfMonth()

/**
 * Only hour and minute are set, so the result is 23:59:00.000, not the last nanosecond of the day.
 */
fun OffsetDateTime.atEndOfTheDay(): OffsetDateTime = withHour(23).withMinute(59).rounded()

fun LocalDate.atEndOfWeek(): LocalDate {
    // Week boundaries follow the device locale, so the same date can map to different weeks on
    // different devices.
    val dayOfWeek = WeekFields.of(Locale.getDefault()).dayOfWeek()
    return with(dayOfWeek, DayOfWeek.SUNDAY.value.toLong())
}

fun LocalDate.atStartOfMonth(): LocalDate = withDayOfMonth(1)

fun YearMonth.atStartOfMonth(): LocalDate = atDay(1)

fun OffsetDateTime.atStartOfTheDay(): OffsetDateTime = withHour(0).withMinute(0).rounded()

fun LocalDate.atStartOfWeek(): LocalDate {
    val dayOfWeek = WeekFields.of(Locale.getDefault()).dayOfWeek()
    return with(dayOfWeek, DayOfWeek.MONDAY.value.toLong())
}

val Duration.Companion.DAY: Duration
    get() = 1.toDuration(DurationUnit.DAYS)

fun OffsetDateTime.epochMilli() = this.toInstant().toEpochMilli()

// Whole hours of the duration, excluding the first and the last one.
val Duration.hoursRange: IntRange
    get() = 1..inWholeHours.toInt() - 1

fun OffsetDateTime.rounded(): OffsetDateTime = withSecond(0).withNano(0)

fun OffsetDateTime.weekDayCode(): String = dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH).take(2).uppercase()

fun Locale.weekDays(): List<DayOfWeek> {
    val week = WeekFields.of(this)
    val startOfWeek = week.firstDayOfWeek
    // Rotating left by the first day's index puts it at position 0, e.g. Sunday-first locales get
    // SUN, MON, ... SAT.
    return DayOfWeek.values().toMutableList()
        .also { weekDays -> Collections.rotate(weekDays, -weekDays.indexOf(startOfWeek)) }
}

/**
 * A null start or end yields false without checking the other side.
 */
fun OffsetDateTime?.isFullDay(endDateTime: OffsetDateTime?): Boolean {
    val isStartAtMidNight = this?.let { it == it.atStartOfTheDay() } ?: return false
    // The end counts only at exactly 23:59:00.000, the value atEndOfTheDay produces.
    val isEndAtMidNight = endDateTime?.let { it == it.atEndOfTheDay() } ?: return false

    return isStartAtMidNight && isEndAtMidNight
}

fun Long.formatMillis(timeFormat: String): String {
    val date = Date(this)
    val formatter = SimpleDateFormat(timeFormat, Locale.getDefault())
    // Formatting failures yield an empty string rather than throwing.
    return kotlin.runCatching { formatter.format(date) }
        .getOrDefault("")
}

/**
 * The whole date (year, month and day) is taken from [date]; the time of day and the offset are
 * kept.
 */
fun OffsetDateTime.withDate(date: LocalDate): OffsetDateTime = with(date)

/**
 * A server date (ISO date or date-time, e.g. the AI limit's expiry) as "dd.MM.yyyy" in [locale];
 * a value that is no such date is returned as it is, so an empty one stays empty.
 */
fun formatDate(date: String, locale: Locale): String {
    val day = runCatching { OffsetDateTime.parse(date).toLocalDate() }.getOrNull()
        ?: runCatching { LocalDate.parse(date.take(10)) }.getOrNull()
        ?: return date
    return day.format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy", locale))
}
