/*
 * Lists the reminder offsets offered when composing an appointment and turns a stored alarm back
 * into one of them. fromAlarm reads the alarm's unit and amount, both as strings, and only the
 * exact pairs listed here map to a named offset. Any other amount in a known unit becomes CUSTOM.
 * CUSTOM is not selectable, so getSelectableTypes hides it from the picker while an existing alarm
 * can still show as custom.
 */
package com.sysabex.yaaniemail.model.composeappointment

import android.os.Parcelable
import androidx.annotation.StringRes
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentAlarm
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class AppointmentReminderType(
    @StringRes val displayableStringRes: Int,
    val isSelectable: Boolean
) : Parcelable {
    NEVER(
        displayableStringRes = R.string.calendar_create_appointment_remind_never,
        isSelectable = true
    ),
    DURING_EVENT(
        displayableStringRes = R.string.calendar_create_appointment_remind_during_event,
        isSelectable = true
    ),
    FIVE_MINUTES_BEFORE(
        displayableStringRes = R.string.calendar_create_appointment_remind_five_minute_ago,
        isSelectable = true
    ),
    FIFTEEN_MINUTES_BEFORE(
        displayableStringRes = R.string.calendar_create_appointment_remind_fifteen_minutes_ago,
        isSelectable = true
    ),
    ONE_HOURS_BEFORE(
        displayableStringRes = R.string.calendar_create_appointment_remind_one_hour_ago,
        isSelectable = true
    ),
    TWO_HOURS_BEFORE(
        displayableStringRes = R.string.calendar_create_appointment_remind_two_hours_ago,
        isSelectable = true
    ),
    TWELVE_HOURS_BEFORE(
        displayableStringRes = R.string.calendar_create_appointment_remind_twelve_hours_ago,
        isSelectable = true
    ),
    ONE_DAY_BEFORE(
        displayableStringRes = R.string.calendar_create_appointment_remind_one_day_before,
        isSelectable = true
    ),
    A_WEEK_AGO(
        displayableStringRes = R.string.calendar_create_appointment_remind_a_week_ago,
        isSelectable = true,
    ),
    CUSTOM(
        displayableStringRes = R.string.calendar_create_appointment_remind_custom,
        isSelectable = false
    );

    companion object {
        /**
         * Keeps declaration order, so the picker list runs from NEVER to A_WEEK_AGO.
         */
        fun getSelectableTypes(): Array<AppointmentReminderType> {
            return values().filter { it.isSelectable }.toTypedArray()
        }

        fun fromAlarm(alarm: AppointmentAlarm?): AppointmentReminderType {
            // A missing alarm, or either missing trigger field, means no reminder. This early
            // return is what lets the later value!! calls succeed.
            if (alarm == null || alarm.triggerInfo.durationTime == null || alarm.triggerInfo.durationType == null) return NEVER
            val value = alarm.triggerInfo.durationTime
            // "SECOND" ignores the value, and a day count other than one maps to CUSTOM;
            // unknown units fall back to NEVER.
            return when (alarm.triggerInfo.durationType) {
                "SECOND" -> DURING_EVENT
                "MINUTE" -> parseMinutes(value!!)
                "HOUR" -> parseHours(value!!)
                "DAY" -> if (value == "1") ONE_DAY_BEFORE else CUSTOM
                "WEEK" -> parseWeeks(value!!)
                "NEVER" -> NEVER
                else -> NEVER
            }
        }

        /**
         * Compares text, not numbers: "15" gives FIFTEEN_MINUTES_BEFORE, while "30" or "015" gives
         * CUSTOM.
         */
        private fun parseMinutes(value: String): AppointmentReminderType {
            return when (value) {
                "5" -> FIVE_MINUTES_BEFORE
                "15" -> FIFTEEN_MINUTES_BEFORE
                else -> CUSTOM
            }
        }

        /**
         * Only 1, 2 and 12 hours have named entries, so "6" falls through to CUSTOM.
         */
        private fun parseHours(value: String): AppointmentReminderType {
            return when (value) {
                "1" -> ONE_HOURS_BEFORE
                "2" -> TWO_HOURS_BEFORE
                "12" -> TWELVE_HOURS_BEFORE
                else -> CUSTOM
            }
        }

        /**
         * Two or more weeks have no named entry and map to CUSTOM.
         */
        private fun parseWeeks(value: String): AppointmentReminderType {
            return when (value) {
                "1" -> A_WEEK_AGO
                else -> CUSTOM
            }
        }
    }
}
