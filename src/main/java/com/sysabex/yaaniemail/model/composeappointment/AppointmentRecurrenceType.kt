/*
 * Maps each appointment recurrence choice to a display string resource, a value exchanged with the
 * API, and whether the user may pick it. Reading goes through fromApiValue, which falls back to
 * NEVER for anything unmatched, so callers always get a non-null type.
 */
package com.sysabex.yaaniemail.model.composeappointment

import android.os.Parcelable
import androidx.annotation.StringRes
import com.sysabex.yaaniemail.R
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class AppointmentRecurrenceType(
    @StringRes val displayableStringRes: Int,
    val apiValue: String,
    val isSelectable: Boolean
) : Parcelable {
    NEVER(
        displayableStringRes = R.string.calendar_create_appointment_recurrence_never,
        apiValue = "",
        isSelectable = true
    ),
    DAILY(
        displayableStringRes = R.string.calendar_create_appointment_recurrence_every_day,
        apiValue = "DAY",
        isSelectable = true
    ),
    WEEKLY(
        displayableStringRes = R.string.calendar_create_appointment_recurrence_every_week,
        apiValue = "WEEK",
        isSelectable = true
    ),
    MONTHLY(
        displayableStringRes = R.string.calendar_create_appointment_recurrence_every_month,
        apiValue = "MONTH",
        isSelectable = true
    ),
    YEARLY(
        displayableStringRes = R.string.calendar_create_appointment_recurrence_every_year,
        apiValue = "YEAR",
        isSelectable = true
    ),
    /**
     * Not selectable, and it shares its apiValue with NEVER, so fromApiValue can never return it;
     * it can only be set directly.
     */
    CUSTOM(
        displayableStringRes = R.string.calendar_create_appointment_recurrence_custom,
        apiValue = "",
        isSelectable = false
    );

    companion object {

        /**
         * Returns the first recurrence type whose API value equals the given one, or NEVER if none matches.
         */
        fun fromApiValue(apiValue: String?): AppointmentRecurrenceType {
            // Scans in declaration order, so the value shared by NEVER and CUSTOM hits NEVER
            // first, and a null argument matches no entry. For example, "WEEK" gives WEEKLY, but
            // "week" gives NEVER.
            return (values().find { it.apiValue == apiValue }
                ?: NEVER)
        }


    }
}
