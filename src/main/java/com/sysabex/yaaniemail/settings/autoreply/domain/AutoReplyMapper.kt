/*
 * Converts a stored auto-reply entity into the domain model used by the settings screen. Dates
 * come from epoch seconds through the DateTimeProvider, and the current time is used when
 * auto-reply is off or a timestamp is missing. Only the start time goes through
 * roundUpToFutureHour, and the full-day flag is worked out from the final start and end.
 */
package com.sysabex.yaaniemail.settings.autoreply.domain

import com.sysabex.yaaniemail.data.models.SettingsAutoReply
import com.sysabex.yaaniemail.settings.autoreply.data.SettingsAutoReplyEntity
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.defaultAutoReplyPeriod
import com.sysabex.yaaniemail.utils.datetime.isFullDay
import java.time.OffsetDateTime
import kotlin.time.Duration

fun SettingsAutoReplyEntity.toAutoReply(
    dateTimeProvider: DateTimeProvider
): SettingsAutoReply = run {
    // A disabled reply or an unreadable start falls back to now. Rounding then pushes any start
    // within the next 30 minutes to a later full hour.
    val startDateTime = if (autoReplyEnabled) {
        dateTimeProvider.fromEpochSeconds(startTimeStampInSeconds) ?: dateTimeProvider.now()
    } else {
        dateTimeProvider.now()
    }.roundUpToFutureHour(dateTimeProvider.now())

    // The end is never rounded. Its fallback is now plus the default period, in whole days.
    val endDateTime = if (autoReplyEnabled) {
        dateTimeProvider.fromEpochSeconds(endTimeStampInSeconds)
            ?: dateTimeProvider.now().plusDays(Duration.defaultAutoReplyPeriod.inWholeDays)
    } else {
        dateTimeProvider.now().plusDays(Duration.defaultAutoReplyPeriod.inWholeDays)
    }

    val isFullDay = startDateTime.isFullDay(endDateTime)

    SettingsAutoReply(
        isEnabled = autoReplyEnabled,
        message = autoReplyMessage,
        between = SettingsAutoReply.Between(
            isEnabled = between,
            isAllDay = isFullDay,
            startDateTime = startDateTime,
            endDateTime = endDateTime,
            timeZone = timeZone
        ),
        outside = SettingsAutoReply.Outside(
            isEnabled = outsideEnabled,
            isDifferent = outsideMessageDifferent,
            message = outsideMessage
        )
    )
}

// Times no more than 30 minutes ahead are moved to the full hour after that threshold.
fun OffsetDateTime.roundUpToFutureHour(nowDateTime: OffsetDateTime): OffsetDateTime {
    val targetThreshold = nowDateTime.plusMinutes(30)

    // Example: with now at 10:40 the threshold is 11:10, so a start of 10:00 becomes 12:00. Only
    // the minutes are reset; seconds are kept.
    return if (this <= targetThreshold) {
        targetThreshold
            .plusHours(1)
            .withMinute(0)
    } else {
        this
    }
}
