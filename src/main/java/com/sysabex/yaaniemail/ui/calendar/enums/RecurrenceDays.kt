/*
 * Maps each weekday to a two-letter API code and a display string resource; fromApiValue looks a
 * day up by that code.
 */
package com.sysabex.yaaniemail.ui.calendar.enums

import androidx.annotation.StringRes
import com.sysabex.yaaniemail.StringResources

enum class RecurrenceDays(val apiValue: String, @StringRes val value: Int) {
    MONDAY("MO", StringResources.day_monday),
    TUESDAY("TU", StringResources.day_tuesday),
    WEDNESDAY("WE", StringResources.day_wednesday),
    THURSDAY("TH", StringResources.day_thursday),
    FRIDAY("FR", StringResources.day_friday),
    SATURDAY("SA", StringResources.day_saturday),
    SUNDAY("SU", StringResources.day_sunday);

    companion object {
        /**
         * Matching is exact and case-sensitive, so "mo" throws NoSuchElementException.
         */
        fun fromApiValue(apiValue: String) = values().first { it.apiValue == apiValue }
    }
}
