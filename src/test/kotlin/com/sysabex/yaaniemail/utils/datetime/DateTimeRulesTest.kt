/*
 * Checks the date-time extensions. isFullDay holds only for a midnight start paired with the mark
 * from atEndOfTheDay. It fails for an end of 23:59:30, for a 01:00 start, and for a null receiver
 * or argument. weekDays begins on the locale's first day (Sunday for the US, Monday for Germany)
 * and lists seven distinct days.
 */
package com.sysabex.yaaniemail.utils.datetime

import java.time.DayOfWeek
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DateTimeRulesTest {
    private val start = OffsetDateTime.of(2026, 3, 9, 0, 0, 0, 0, ZoneOffset.UTC)

    @Test
    fun fullDayNeedsMidnightStartAndTheEndOfDayMark() {
        assertTrue(start.isFullDay(start.atEndOfTheDay()))
        assertFalse(start.isFullDay(start.withHour(23).withMinute(59).withSecond(30)))
        assertFalse(start.withHour(1).isFullDay(start.atEndOfTheDay()))
        assertFalse(null.isFullDay(start.atEndOfTheDay()))
        assertFalse(start.isFullDay(null))
    }

    @Test
    fun weekDaysStartOnTheLocalesFirstDay() {
        assertEquals(DayOfWeek.SUNDAY, Locale.US.weekDays().first())
        assertEquals(DayOfWeek.MONDAY, Locale.GERMANY.weekDays().first())
        assertEquals(7, Locale.GERMANY.weekDays().toSet().size)
    }
}
