/*
 * Turns calendar data into display text and alarm times; the object holds no state, so every
 * function works only on its arguments. Date helpers format with fixed patterns and add the year
 * only when it differs from a reference date. Four recurrence formatters each pick an interval or
 * a plain resource string, then append an "until" clause reformatted by formatUntilDate, and
 * formatRecurrence dispatches among them by frequency. getReminderTime subtracts the alarm's
 * reminder offset from the start, and adjustAlarmTime pushes an alarm later by steps that shrink
 * as it nears the start.
 */
package com.sysabex.yaaniemail.ui.calendar.helpers

import android.content.Context
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.models.AppointmentAlarm
import com.sysabex.yaaniemail.data.models.AppointmentRecur
import com.sysabex.yaaniemail.ui.calendar.enums.AppointmentRecurrenceFrequency
import com.sysabex.yaaniemail.ui.calendar.enums.RecurrenceDays
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import logging.AppLogger

object CalendarStringHelper {

    // Converts a yyyyMMdd date for display; yields an empty string when it cannot be parsed.
    private fun formatUntilDate(untilDate: String): String {
        return try {
            val formatter =
                java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd")
            // ofPattern without a locale uses the default locale, so the month abbreviation
            // follows the device language.
            java.time.LocalDate.parse(untilDate, formatter)
                .format(java.time.format.DateTimeFormatter.ofPattern("MMM dd, yyyy"))
        } catch (e: Exception) {
            // Any input that is not eight digits in yyyyMMdd order, or that names an impossible
            // day, ends up here; callers then print the "until" text followed by nothing.
            AppLogger.log("date format parse error $e")
            ""
        }
    }

    /**
     * Returns null when alarm, its reminderSetting or startDateTime is null; otherwise the start
     * minus timeValue in timeUnit, e.g. a 15-minute setting on a 10:00 start gives 09:45.
     */
    fun getReminderTime(startDateTime: OffsetDateTime?, alarm: AppointmentAlarm?): OffsetDateTime? {
        alarm?.reminderSetting?.let { reminderSetting ->
            return startDateTime?.minus(
                reminderSetting.timeValue,
                reminderSetting.timeUnit
            )
        }
        return null
    }

    /**
     * nowLocalDate defaults to date itself, so a call without it always takes the current-year
     * pattern and omits the year.
     */
    fun formatDateWithWeekday(date: LocalDate, nowLocalDate: LocalDate = date): String {
        val isCurrentYear = date.year == nowLocalDate.year

        val pattern = if (isCurrentYear) {
            "EEEE, d MMMM"
        } else {
            "EEEE, d MMMM yyyy"
        }

        return date.format(DateTimeFormatter.ofPattern(pattern))
    }

    fun formatWeekRange(firstDayOfWeek: LocalDate): String {
        // The range covers seven days: the first day plus six.
        val lastDayOfWeek = firstDayOfWeek.plusDays(6)

        // Within one month only the last day carries month and year (day numbers 3 and 9 give "3 -
        // 9" then month and year); across two months both ends show day and month and the year is
        // left out.
        return if (firstDayOfWeek.month == lastDayOfWeek.month) {
            "${firstDayOfWeek.dayOfMonth} - ${lastDayOfWeek.format(DateTimeFormatter.ofPattern("d MMMM yyyy"))}"
        } else {
            "${firstDayOfWeek.format(DateTimeFormatter.ofPattern("d MMMM"))} - ${lastDayOfWeek.format(DateTimeFormatter.ofPattern("d MMMM"))}"
        }
    }

    /**
     * Shows only the month name unless date falls in a different year from nowLocalDate.
     */
    fun formatMonthYear(date: LocalDate, nowLocalDate: LocalDate): String {
        val isCurrentYear = date.year == nowLocalDate.year

        val pattern = if (isCurrentYear) {
            "MMMM"
        } else {
            "MMMM yyyy"
        }

        return date.format(DateTimeFormatter.ofPattern(pattern))
    }

    fun getDefaultTitle(context: Context): String {
        return context.getString(StringResources.default_title)
    }

    fun getSubjectTitle(context: Context, subject: String): String {
        return context.getString(StringResources.subject_title, subject)
    }


    fun formatDailyRecurrence(appointmentRecur: AppointmentRecur, context: Context): String {
        var text = ""

        // Only intervals above 1 are formatted into the interval string; null, 1, 0 or negative
        // all fall back to the plain daily text.
        if (appointmentRecur.recurrenceInterval != null && appointmentRecur.recurrenceInterval!! > 1) {
            text = String.format(
                context.getString(StringResources.daily_recurrence_interval),
                appointmentRecur.recurrenceInterval
            )
        } else {
            text = context.getString(StringResources.daily_recurrence)
        }

        val stringBuilder = StringBuilder()

        stringBuilder.append(text)


        // The clause is added only when an until string is present, padded with a space on each
        // side of the resource text.
        appointmentRecur.recurrenceUntilDateString?.let {
            stringBuilder.append(
                " ${context.getString(StringResources.recurrence_until)} "
            )
            stringBuilder.append(formatUntilDate(it))
        }

        return stringBuilder.toString()
    }

    fun formatWeeklyRecurrence(appointmentRecur: AppointmentRecur, context: Context): String {
        var text = ""
        var selectedDaysString = ""
        // Each API day value is mapped through RecurrenceDays to a string resource and joined with
        // bare commas; if custom or its day list is null, the placeholder receives an empty
        // string.
        appointmentRecur.custom?.recurrenceDays?.let { recurrenceDays ->
            selectedDaysString =
                recurrenceDays.joinToString(",") { context.getString(RecurrenceDays.fromApiValue(it).value) }
        }
        // The interval string receives the interval as its first argument and the day list as its
        // second, so its placeholders must follow that order.
        if (appointmentRecur.recurrenceInterval != null && appointmentRecur.recurrenceInterval!! > 1) {
            text =
                String.format(
                    context.getString(StringResources.weekly_recurrence_interval),
                    appointmentRecur.recurrenceInterval,
                    selectedDaysString
                )
        } else {
            text = String.format(
                context.getString(StringResources.weekly_recurrence),
                selectedDaysString
            )
        }

        val stringBuilder = StringBuilder()

        stringBuilder.append(text)


        appointmentRecur.recurrenceUntilDateString?.let {
            stringBuilder.append(
                " ${context.getString(StringResources.recurrence_until)} "
            )
            stringBuilder.append(formatUntilDate(it))
        }

        return stringBuilder.toString()
    }

    fun formatMonthlyRecurrence(appointmentRecur: AppointmentRecur, context: Context): String {
        var text = ""

        // Same interval rule as the daily and weekly formatters: values of 1 or less, or null, use
        // the plain monthly text.
        if (appointmentRecur.recurrenceInterval != null && appointmentRecur.recurrenceInterval!! > 1) {
            text = String.format(
                context.getString(StringResources.monthly_recurrence_interval),
                appointmentRecur.recurrenceInterval
            )
        } else {
            text = context.getString(StringResources.monthly_recurrence)
        }

        val stringBuilder = StringBuilder()

        stringBuilder.append(text)


        appointmentRecur.recurrenceUntilDateString?.let {
            stringBuilder.append(
                " ${context.getString(StringResources.recurrence_until)} "
            )
            stringBuilder.append(formatUntilDate(it))
        }

        return stringBuilder.toString()
    }

    fun formatYearlyRecurrence(appointmentRecur: AppointmentRecur, context: Context): String {
        var text = ""

        // Same interval rule again; the "until" handling below is identical to the other three
        // formatters.
        if (appointmentRecur.recurrenceInterval != null && appointmentRecur.recurrenceInterval!! > 1) {
            text = String.format(
                context.getString(StringResources.yearly_recurrence_interval),
                appointmentRecur.recurrenceInterval
            )
        } else {
            text = context.getString(StringResources.yearly_recurrence)
        }

        val stringBuilder = StringBuilder()

        stringBuilder.append(text)


        appointmentRecur.recurrenceUntilDateString?.let {
            stringBuilder.append(
                " ${context.getString(StringResources.recurrence_until)} "
            )
            stringBuilder.append(formatUntilDate(it))
        }

        return stringBuilder.toString()
    }

    /**
     * Returns null when no frequency is set; the when has no else branch, so it must cover every
     * value fromApiValue can return.
     */
    fun formatRecurrence(recur: AppointmentRecur, context: Context): String? {
        return recur.recurrenceFreq?.let { freqString ->
            when (AppointmentRecurrenceFrequency.fromApiValue(freqString)) {
                AppointmentRecurrenceFrequency.DAY -> formatDailyRecurrence(recur, context)
                AppointmentRecurrenceFrequency.WEEK -> formatWeeklyRecurrence(recur, context)
                AppointmentRecurrenceFrequency.MONTH -> formatMonthlyRecurrence(recur, context)
                AppointmentRecurrenceFrequency.YEAR -> formatYearlyRecurrence(recur, context)
            }
        }
    }

    // Moves an early alarm closer to the start; falls back to the start time once the alarm is within five minutes of it.
    fun adjustAlarmTime(
        beforeAlarmDateTime: OffsetDateTime?,
        startDateTime: OffsetDateTime?
    ): OffsetDateTime? {
        if (beforeAlarmDateTime == null || startDateTime == null) {
            return null
        }

        return when {
            // Branches are tried in order, so with a 10:00 start an alarm at or before 09:00 gains
            // 30 minutes (08:30 becomes 09:00, exactly 09:00 becomes 09:30).
            beforeAlarmDateTime <= startDateTime.minusHours(1) -> beforeAlarmDateTime.plusMinutes(30)
            // Covers alarms after 09:00 up to and including 09:30 for a 10:00 start, e.g. 09:20
            // moves to 09:30.
            beforeAlarmDateTime <= startDateTime.minusMinutes(30) && beforeAlarmDateTime >= startDateTime.minusHours(
                1
            ) -> beforeAlarmDateTime.plusMinutes(10)
            // For a 10:00 start this covers alarms strictly between 09:30 and 09:55, e.g. 09:45
            // moves to 09:50.
            beforeAlarmDateTime > startDateTime.minusMinutes(30) && beforeAlarmDateTime < startDateTime.minusMinutes(
                5
            ) -> beforeAlarmDateTime.plusMinutes(5)
            beforeAlarmDateTime < startDateTime.minusMinutes(5) -> null
            else -> startDateTime
        }
    }
}
