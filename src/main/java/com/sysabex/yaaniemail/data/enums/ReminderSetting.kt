/*
 * Models reminder lead times as a sealed Parcelable hierarchy of eleven fixed singleton presets
 * plus a Custom data class for any other amount. Each subclass carries an amount, a ChronoUnit and
 * its own serialization code. The companion's defaultList holds every fixed preset, and the
 * mapping functions scan it to turn a server trigger back into a setting.
 */
package com.sysabex.yaaniemail.data.enums

import android.os.Parcelable

import androidx.annotation.Keep

import java.time.temporal.ChronoUnit
import java.time.temporal.ChronoUnit.DAYS
import java.time.temporal.ChronoUnit.HOURS
import java.time.temporal.ChronoUnit.MINUTES
import java.time.temporal.ChronoUnit.SECONDS
import java.time.temporal.ChronoUnit.WEEKS

import kotlinx.parcelize.Parcelize

/**
 * isEnabled is true for every preset and false only for Custom; each subclass passes a different
 * serializationCode, 1 through 12, so new codes should stay distinct.
 */
@Keep
sealed class ReminderSetting(
    open val timeValue: Long,
    open val timeUnit: ChronoUnit,
    val isEnabled: Boolean = true,
    val serializationCode: Int
) : Parcelable {

    /**
     * Never and AtStart both have amount 0 and differ only in unit, HOURS against SECONDS; the
     * parser tells them apart by that unit, so a trigger of 0 HOUR yields Never and 0 SECOND
     * yields AtStart.
     */
    @Parcelize
    @Keep
    object Never : ReminderSetting(serializationCode = 1, timeValue = 0, timeUnit = HOURS)


    @Parcelize
    @Keep
    object AtStart : ReminderSetting(serializationCode = 2, timeValue = 0, timeUnit = SECONDS)


    @Parcelize
    @Keep
    object FiveMinutesBefore : ReminderSetting(serializationCode = 3, timeValue = 5, timeUnit = MINUTES)

    @Parcelize
    @Keep
    object TenMinutesBefore : ReminderSetting(serializationCode = 4, timeValue = 10, timeUnit = MINUTES)

    @Parcelize
    @Keep
    object FifteenMinutesBefore : ReminderSetting(serializationCode = 5, timeValue = 15, timeUnit = MINUTES)

    @Parcelize
    @Keep
    object ThirtyMinutesBefore : ReminderSetting(serializationCode = 6, timeValue = 30, timeUnit = MINUTES)

    @Parcelize
    @Keep
    object OneHourBefore : ReminderSetting(serializationCode = 7, timeValue = 1, timeUnit = HOURS)

    @Parcelize
    @Keep
    object TwoHourBefore : ReminderSetting(serializationCode = 8, timeValue = 2, timeUnit = HOURS)

    @Parcelize
    @Keep
    object OneDayBefore : ReminderSetting(serializationCode = 9, timeValue = 1, timeUnit = DAYS)

    @Parcelize
    @Keep
    object TwoDayBefore : ReminderSetting(serializationCode = 10, timeValue = 2, timeUnit = DAYS)

    @Parcelize
    @Keep
    object WeekBefore : ReminderSetting(serializationCode = 11, timeValue = 1, timeUnit = WEEKS)

    /**
     * Holds an amount and unit that match no preset; the parser builds one only with a unit taken
     * from a preset.
     */
    @Parcelize
    @Keep
    data class Custom(
        @Transient override val timeValue: Long,
        @Transient override val timeUnit: ChronoUnit,
    ) : ReminderSetting(serializationCode = Custom.SERIALIZATION_CODE, timeValue = timeValue, timeUnit = timeUnit, isEnabled = false) {
        companion object {
            const val SERIALIZATION_CODE = 12
        }
    }

    companion object {
        /**
         * Custom is left out. The parser scans this list in order, so every unit used here must be
         * one that toResponseFormat accepts. Lazy: an object read first starts this companion before its
         * own instance is set, which would put a null in the list.
         */
        val defaultList by lazy { listOf(
            Never,
            AtStart,
            FiveMinutesBefore,
            TenMinutesBefore,
            FifteenMinutesBefore,
            ThirtyMinutesBefore,
            OneHourBefore,
            TwoHourBefore,
            OneDayBefore,
            TwoDayBefore,
            WeekBefore,
        ) }
    }
}
