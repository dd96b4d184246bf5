package com.sysabex.yaaniemail.settings.autoreply.data

import com.sysabex.yaaniemail.data.responses.SettingsResponse

/** The auto reply of one account as stored on the device; times are epoch seconds. */
data class SettingsAutoReplyEntity(
    val autoReplyEnabled: Boolean = false,
    val autoReplyMessage: String = "",
    val between: Boolean = false,
    val startTimeStampInSeconds: Int? = null,
    val endTimeStampInSeconds: Int? = null,
    val timeZone: String = "",
    val outsideEnabled: Boolean = false,
    val outsideMessageDifferent: Boolean = false,
    val outsideMessage: String = "",
)

/** The server sends flags as Int (0 is off) and 0 for a missing vacation start or end. */
fun SettingsResponse.fromSettingsResponse(): SettingsAutoReplyEntity = SettingsAutoReplyEntity(
    autoReplyEnabled = isAutoReplyEnabled != 0,
    autoReplyMessage = autoReplyMessage,
    between = isAutoReplyBetween != 0,
    startTimeStampInSeconds = autoReplyStart.takeIf { it != 0 },
    endTimeStampInSeconds = autoReplyEnd.takeIf { it != 0 },
    timeZone = timezone,
    outsideEnabled = isOutsideEnabled != 0,
    outsideMessageDifferent = isOutsideMessageDifferent != 0,
    outsideMessage = outsideMessage,
)
