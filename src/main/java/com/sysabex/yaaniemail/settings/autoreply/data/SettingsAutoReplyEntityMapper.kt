package com.sysabex.yaaniemail.settings.autoreply.data

import com.sysabex.yaaniemail.data.models.SettingsAutoReply
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

/** A reply without its own time zone is stored with the user's current one. */
fun SettingsAutoReply.toAutoReplyEntity(dateTimeProvider: DateTimeProvider): SettingsAutoReplyEntity =
    SettingsAutoReplyEntity(
        autoReplyEnabled = isEnabled,
        autoReplyMessage = message,
        between = between.isEnabled,
        startTimeStampInSeconds = between.startDateTime.toEpochSecond().toInt(),
        endTimeStampInSeconds = between.endDateTime.toEpochSecond().toInt(),
        timeZone = between.timeZone.ifEmpty { dateTimeProvider.timeZone.value },
        outsideEnabled = outside.isEnabled,
        outsideMessageDifferent = outside.isDifferent,
        outsideMessage = outside.message,
    )
