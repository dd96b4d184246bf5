/*
 * Builds the date patterns and the end-of-range text shown after an event's start date.
 * buildDateRangeSuffix hands off to buildEndSuffix, which takes either the all-day branch or the
 * timed branch; both branches reuse buildDateWeekdayPattern. The DateTimeProvider passed in by the
 * caller does the formatting itself, and the object keeps no state.
 */
package com.sysabex.yaaniemail.ui.email.messages.helpers

import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import java.time.OffsetDateTime

object DatePatternHelper {
    fun buildDatePattern(eventOccursInCurrentYear: Boolean): String {
        return buildDateWeekdayPattern(eventOccursInCurrentYear)
    }

    /**
     * Returns either an empty string or " - " followed by the formatted end. dateTimeFormat
     * matters only for timed events.
     */
    fun buildDateRangeSuffix(
        isAllDayEvent: Boolean,
        eventStartsAndFinishesInSameDay: Boolean,
        eventOccursInCurrentYear: Boolean,
        endDate: OffsetDateTime?,
        dateTimeFormat: String,
        dateTimeProvider: DateTimeProvider
    ): String {
        return buildEndSuffix(
            isAllDayEvent,
            eventStartsAndFinishesInSameDay,
            eventOccursInCurrentYear,
            endDate,
            dateTimeFormat,
            dateTimeProvider
        )
    }

    /**
     * A one-day all-day event adds nothing to the text. Across days, the end is formatted with the
     * date-only pattern and never shows a time.
     */
    private fun buildAllDaySuffix(
        eventStartsAndFinishesInSameDay: Boolean,
        eventOccursInCurrentYear: Boolean,
        date: OffsetDateTime?,
        dateTimeProvider: DateTimeProvider
    ): String {
        return if (eventStartsAndFinishesInSameDay)
            ""
        else
            " - " + dateTimeProvider.format(buildDateWeekdayPattern(eventOccursInCurrentYear), date)
    }

    private fun buildEndSuffix(
        isAllDayEvent: Boolean,
        eventStartsAndFinishesInSameDay: Boolean,
        eventOccursInCurrentYear: Boolean,
        endDate: OffsetDateTime?,
        dateTimeFormat: String,
        dateTimeProvider: DateTimeProvider
    ): String {
        return if (isAllDayEvent)
            buildAllDaySuffix(eventStartsAndFinishesInSameDay, eventOccursInCurrentYear, endDate, dateTimeProvider)
        else
            buildTimeSuffix(eventStartsAndFinishesInSameDay, dateTimeFormat, endDate, dateTimeProvider)
    }

    /**
     * Timed events always get a suffix. On the same day, only the end time is added with "HH:mm".
     * Across days, the end repeats the caller's full date-and-time format.
     */
    private fun buildTimeSuffix(
        eventStartsAndFinishesInSameDay: Boolean,
        dateTimeFormat: String,
        date: OffsetDateTime?,
        dateTimeProvider: DateTimeProvider
    ): String {
        val timePattern = if (eventStartsAndFinishesInSameDay)
            "HH:mm"
        else
            dateTimeFormat
        return " - " + dateTimeProvider.format(timePattern, date)
    }

    /**
     * The year appears only when the event is not wholly in the current year. For example, true
     * gives "d MMMM, EE" and false gives "d MMMM yyyy, EE".
     */
    private fun buildDateWeekdayPattern(eventOccursInCurrentYear: Boolean): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("d MMMM")
        if (!eventOccursInCurrentYear) {
            stringBuilder.append(" yyyy")
        }
        stringBuilder.append(", EE")
        return stringBuilder.toString()
    }
}
