/*
 * Pairs each weekday with its two-letter API code and an Int taken from StringRes.
 */
package com.sysabex.yaaniemail.enums

import resources.StringRes

enum class RecurrenceDays(val apiValue: String, val value: Int) {
    MONDAY("MO", StringRes.monday),
    TUESDAY("TU", StringRes.tuesday),
    WEDNESDAY("WE", StringRes.wednesday),
    THURSDAY("TH", StringRes.thursday),
    FRIDAY("FR", StringRes.friday),
    SATURDAY("SA", StringRes.saturday),
    SUNDAY("SU", StringRes.sunday),
    ;

    companion object {
        fun fromApiValue(apiValue: String): RecurrenceDays {
            // Matching is exact, so a code that is not listed, e.g. lowercase "mo", throws
            // NoSuchElementException.
            return values().first { it.apiValue == apiValue }
        }
    }
}
