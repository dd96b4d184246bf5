/*
 * Maps reminder settings and time units to the string codes of the alarm format, and parses an
 * alarm trigger back into a setting. Parsing scans ReminderSetting.defaultList and needs
 * toResponseFormat to accept every unit in it.
 */
package com.sysabex.yaaniemail.data.enums

import com.sysabex.yaaniemail.data.responses.AppointmentAlarmResponse

import java.time.temporal.ChronoUnit
import java.time.temporal.ChronoUnit.DAYS
import java.time.temporal.ChronoUnit.HOURS
import java.time.temporal.ChronoUnit.MINUTES
import java.time.temporal.ChronoUnit.SECONDS
import java.time.temporal.ChronoUnit.WEEKS

import logging.AppLogger

/**
 * Only the ten fixed presets that fire get DISPLAY; Never and Custom give null.
 */
fun ReminderSetting.toActionCode(): String? = when (this) {
    ReminderSetting.AtStart,
    ReminderSetting.FiveMinutesBefore,
    ReminderSetting.TenMinutesBefore,
    ReminderSetting.FifteenMinutesBefore,
    ReminderSetting.ThirtyMinutesBefore,
    ReminderSetting.OneHourBefore,
    ReminderSetting.TwoHourBefore,
    ReminderSetting.OneDayBefore,
    ReminderSetting.TwoDayBefore,
    ReminderSetting.WeekBefore -> "DISPLAY"
    ReminderSetting.Never -> null
    is ReminderSetting.Custom -> null
}

/**
 * Accepts only SECONDS through WEEKS; any other unit, such as MILLIS, throws.
 */
fun ChronoUnit.toResponseFormat(): String = when (this) {
    SECONDS -> "SECOND"
    MINUTES -> "MINUTE"
    HOURS -> "HOUR"
    DAYS -> "DAY"
    WEEKS -> "WEEK"
    else -> throw IllegalStateException("unsupported type $this")
}

fun ChronoUnit.toTypeCode(): String = when (this) {
    SECONDS -> "s"
    MINUTES -> "m"
    HOURS -> "h"
    DAYS -> "d"
    WEEKS -> "w"
    else -> throw IllegalStateException("unsupported type $this")
}

/**
 * Null-safe on the receiver: true for the same ten presets that get DISPLAY, false for null, Never
 * and Custom.
 */
fun ReminderSetting?.isCanBeScheduled(): Boolean = when (this) {
    null -> false

    ReminderSetting.Never -> false
    is ReminderSetting.Custom -> false

    ReminderSetting.AtStart,
    ReminderSetting.FiveMinutesBefore,
    ReminderSetting.TenMinutesBefore,
    ReminderSetting.FifteenMinutesBefore,
    ReminderSetting.ThirtyMinutesBefore,
    ReminderSetting.OneHourBefore,
    ReminderSetting.TwoHourBefore,
    ReminderSetting.OneDayBefore,
    ReminderSetting.TwoDayBefore,
    ReminderSetting.WeekBefore,
    -> true
}


/**
 * Matches by unit, then by amount: MINUTE with 15 gives FifteenMinutesBefore, MINUTE with 45 gives
 * Custom(45, MINUTES), and a non-numeric time or an unknown type such as MONTH gives Never.
 */
fun AppointmentAlarmResponse.TriggerInfoResponse.toReminderSetting(): ReminderSetting {
    val defaultByTypeAndTime = ReminderSetting.defaultList.filter {
        // A failing unit conversion is logged with the list element and type, then rethrown to the
        // caller.
        try {
            it.timeUnit.toResponseFormat() == durationType
        } catch (e: Exception) {
            AppLogger.e(e, "exception when creating reminder settings. Current list element: $it and durationType $durationType")
            throw e
        }
    }.firstOrNull { it.timeValue.toString() == durationTime }
    if (defaultByTypeAndTime == null) {
        val parsedValue = durationTime?.toLongOrNull()
        // The unit comes from the first preset with a matching unit, so a Custom only ever carries
        // one of the five supported units.
        val parsedType = ReminderSetting.defaultList.firstOrNull { it.timeUnit.toResponseFormat() == durationType }?.timeUnit

        if (parsedValue != null && parsedType != null) {
            return ReminderSetting.Custom(parsedValue, parsedType)
        }
    }

    return defaultByTypeAndTime ?: ReminderSetting.Never
}
