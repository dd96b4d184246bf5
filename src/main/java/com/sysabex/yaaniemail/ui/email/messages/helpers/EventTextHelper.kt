/*
 * Turns appointment and calendar-item data into coloured text for message views. The two date
 * builders follow the same flow. Each reads now from the DateTimeProvider, decides whether the
 * event lies in the current year and within one day, and formats the start with a
 * DatePatternHelper pattern. It then appends the end suffix, colours that run, and adds optional
 * parenthesised labels for all-day and updated. The two single-field builders colour one field and
 * add an updated label when that field's change flag is set. formatRelativeDate renders one date
 * relative to now.
 */
package com.sysabex.yaaniemail.ui.email.messages.helpers

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.ColorRes2
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.entities.EntityCalendarItem
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.extensions.getColorCompat
import com.sysabex.yaaniemail.extensions.getThemeColor
import com.sysabex.yaaniemail.utilities.AppThemeManager
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit
import com.google.android.material.color.MaterialColors

object EventTextHelper {

    /**
     * Each run of text gets its own ForegroundColorSpan. The span covers exactly the characters
     * just appended, starting from spanStartIndex, which is the length before the append.
     */
    fun buildAppointmentText(
        context: Context,
        isBusinessAccount: Boolean,
        appointmentDetail: AppointmentDetail,
        dateTimeProvider: DateTimeProvider
    ): SpannedString {
        // Theme colours are resolved through a context wrapped according to the account type. The
        // same attribute can therefore give different colours depending on isBusinessAccount.
        val wrappedContext = AppThemeManager.wrapWithTheme(context, isBusinessAccount)
        val now = dateTimeProvider.now()
        val start = appointmentDetail.startDateTime
        val end = appointmentDetail.endDateTime
        // A null start or end makes this false, so the year is added to the pattern.
        val eventOccursInCurrentYear = start?.year == now.year && end?.year == now.year
        val eventStartsAndFinishesInSameDay = isSameDay(start, end)
        val isAllDayEvent = appointmentDetail.isAllDay

        // Timed appointments put the clock time on its own line, for example "d MMMM, EE\nHH:mm".
        // The same format is passed on, so a multi-day end matches the start.
        val dateTimeFormat = DatePatternHelper.buildDatePattern(eventOccursInCurrentYear) + if (!isAllDayEvent) "\nHH:mm" else ""
        val startDate = dateTimeProvider.format(dateTimeFormat, start)
        val endDate = DatePatternHelper.buildDateRangeSuffix(isAllDayEvent, eventStartsAndFinishesInSameDay, eventOccursInCurrentYear, end, dateTimeFormat, dateTimeProvider)

        val spannable = SpannableStringBuilder()

        // One span covers both start and end, so both take the changed colour when the event time
        // was updated.
        val dateColor = wrappedContext.getThemeColor(if (appointmentDetail.isEventTimeUpdated) ColorRes.changedTextColor else ColorRes.primaryTextColor)
        val dateColorSpan = ForegroundColorSpan(dateColor)
        var spanStartIndex = spannable.length
        spannable.append(startDate)
        spannable.append(endDate)
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start would join the span,
        // while text appended at its end stays outside it.
        spannable.setSpan(dateColorSpan, spanStartIndex, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        if (isAllDayEvent) {
            val allDayText = wrappedContext.getString(StringResources.allDay)
            val allDayColor = wrappedContext.getColorCompat(ColorRes2.labelTextColor)
            val allDayColorSpan = ForegroundColorSpan(allDayColor)
            spanStartIndex = spannable.length
            // The label from the string resource is wrapped as " (label)" and coloured separately
            // from the dates.
            spannable.append(" (%s)".format(allDayText))
            spannable.setSpan(allDayColorSpan, spanStartIndex, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        if (appointmentDetail.isEventTimeUpdated) {
            val updatedText = wrappedContext.getString(StringResources.updated)
            val updatedColor = ContextCompat.getColor(wrappedContext, ColorRes2.labelTextColor)
            val updatedColorSpan = ForegroundColorSpan(updatedColor)
            spanStartIndex = spannable.length
            spannable.append(" (%s)".format(updatedText))
            spannable.setSpan(updatedColorSpan, spanStartIndex, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // Returns an immutable copy, so later edits to the builder do not affect the result.
        return SpannedString(spannable)
    }

    /**
     * The text is calendarDetail.location, and its colour follows hasLocationChange.
     */
    fun buildCalendarTitle(
        context: Context,
        calendarDetail: EntityCalendarItem
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()

        // MaterialColors.getColor resolves the theme attribute on the unwrapped context. If the
        // theme does not define that attribute, it returns defaultTextColor.
        val locationColor = MaterialColors.getColor(
            context,
            if (calendarDetail.hasLocationChange) ColorRes.changedTextColor else ColorRes.primaryTextColor,
            ContextCompat.getColor(context, ColorRes2.defaultTextColor)
        )
        val locationColorSpan = ForegroundColorSpan(locationColor)
        var spanStartIndex = spannable.length
        spannable.append(calendarDetail.location)
        spannable.setSpan(locationColorSpan, spanStartIndex, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        if (calendarDetail.hasLocationChange) {
            val updatedColor = ContextCompat.getColor(context, ColorRes2.labelTextColor)
            val updatedColorSpan = ForegroundColorSpan(updatedColor)
            spanStartIndex = spannable.length
            spannable.append(" (%s)".format(context.getString(StringResources.updated)))
            spannable.setSpan(updatedColorSpan, spanStartIndex, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }

    fun buildCalendarDateText(
        context: Context,
        isBusinessAccount: Boolean,
        calendarDetail: EntityCalendarItem,
        dateTimeProvider: DateTimeProvider
    ): SpannedString {
        val now = dateTimeProvider.now()
        // The parsed time is divided by 1000 using integer division, so milliseconds become
        // seconds with the remainder dropped. For example, 5999 becomes 5.
        val start = dateTimeProvider.fromEpochSeconds((calendarDetail.parseDate(calendarDetail.startDate).time / 1000).toInt())
        val end = dateTimeProvider.fromEpochSeconds((calendarDetail.parseDate(calendarDetail.endDate).time / 1000).toInt())
        // fromEpochSeconds may return null, and a null start or end makes this false.
        val eventOccursInCurrentYear = (start != null && now.year == start.year) && (end != null && now.year == end.year)
        val eventStartsAndFinishesInSameDay = isSameDay(start, end)
        val isAllDayEvent = calendarDetail.allDay

        // Unlike buildAppointmentText, the time follows on the same line after a space, for
        // example "d MMMM yyyy, EE HH:mm".
        val dateTimeFormat = DatePatternHelper.buildDatePattern(eventOccursInCurrentYear) + if (!isAllDayEvent) " HH:mm" else ""
        val wrappedContext = AppThemeManager.wrapWithTheme(context, isBusinessAccount)
        val startDate = dateTimeProvider.format(dateTimeFormat, start)
        val endDate = DatePatternHelper.buildDateRangeSuffix(isAllDayEvent, eventStartsAndFinishesInSameDay, eventOccursInCurrentYear, end, dateTimeFormat, dateTimeProvider)

        val spannable = SpannableStringBuilder()

        // Start and end share one span, coloured by hasTimeChange.
        val timeColor = wrappedContext.getThemeColor(if (calendarDetail.hasTimeChange) ColorRes.changedTextColor else ColorRes.primaryTextColor)
        val timeColorSpan = ForegroundColorSpan(timeColor)
        var spanStartIndex = spannable.length
        spannable.append(startDate)
        spannable.append(endDate)
        spannable.setSpan(timeColorSpan, spanStartIndex, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        if (isAllDayEvent) {
            val allDayText = wrappedContext.getString(StringResources.allDay)
            val allDayColor = wrappedContext.getColorCompat(ColorRes2.labelTextColor)
            val allDayColorSpan = ForegroundColorSpan(allDayColor)
            spanStartIndex = spannable.length
            spannable.append(" (%s)".format(allDayText))
            spannable.setSpan(allDayColorSpan, spanStartIndex, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        if (calendarDetail.hasTimeChange) {
            val updatedText = wrappedContext.getString(StringResources.updated)
            val updatedColor = ContextCompat.getColor(wrappedContext, ColorRes2.labelTextColor)
            val updatedColorSpan = ForegroundColorSpan(updatedColor)
            spanStartIndex = spannable.length
            spannable.append(" (%s)".format(updatedText))
            spannable.setSpan(updatedColorSpan, spanStartIndex, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return SpannedString(spannable)
    }

    /**
     * The text is calendarDetail.title, coloured by hasTitleChange. An updated label is appended
     * when that flag is set.
     */
    fun buildCalendarLocation(
        context: Context,
        calendarDetail: EntityCalendarItem
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()

        val titleColor = MaterialColors.getColor(
            context,
            if (calendarDetail.hasTitleChange) ColorRes.changedTextColor else ColorRes.primaryTextColor,
            ContextCompat.getColor(context, ColorRes2.defaultTextColor)
        )
        val titleColorSpan = ForegroundColorSpan(titleColor)
        var spanStartIndex = spannable.length
        spannable.append(calendarDetail.title)
        spannable.setSpan(titleColorSpan, spanStartIndex, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        if (calendarDetail.hasTitleChange) {
            val updatedColor = ContextCompat.getColor(context, ColorRes2.labelTextColor)
            val updatedColorSpan = ForegroundColorSpan(updatedColor)
            spanStartIndex = spannable.length
            spannable.append(" (%s)".format(context.getString(StringResources.updated)))
            spannable.setSpan(updatedColorSpan, spanStartIndex, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }

    fun formatRelativeDate(context: Context, date: OffsetDateTime?, dateTimeProvider: DateTimeProvider): String {
        if (date == null)
            return ""

        // Whole days elapsed between the given date and now
        val dayDifference = date.until(dateTimeProvider.now(), ChronoUnit.DAYS).toInt()
        // until counts only complete days. Something 23 hours ago gives 0 and uses formatForUser.
        // Thirty hours gives 1, which shows the yesterday string. Counts from 2 to 6 use the "E"
        // pattern. Seven or more, or a future date with a negative count, fall through to "d MMM".
        return when {
            dayDifference == 0 -> dateTimeProvider.formatForUser(date)
            dayDifference == 1 -> context.getString(StringResources.yesterday)
            dayDifference in 2..6 -> dateTimeProvider.format("E", date)
            else -> dateTimeProvider.format("d MMM", date)
        }
    }

    /**
     * Compares calendar dates, each in its own offset. Two nulls compare equal and count as the
     * same day, but one null alone does not.
     */
    private fun isSameDay(date1: OffsetDateTime?, date2: OffsetDateTime?): Boolean {
        return date1?.toLocalDate() == date2?.toLocalDate()
    }

}
