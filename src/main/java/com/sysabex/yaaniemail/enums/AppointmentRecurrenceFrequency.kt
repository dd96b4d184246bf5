/*
 * Maps recurrence frequencies to the strings the API uses, where each constant's apiValue equals
 * its own name.
 */
package com.sysabex.yaaniemail.enums

enum class AppointmentRecurrenceFrequency(val apiValue: String) {
    DAY(
        "DAY",
    ),
    WEEK(
        "WEEK",
    ),
    MONTH(
        "MONTH",
    ),
    YEAR(
        "YEAR",
    ),
    ;

    companion object {
        fun fromApiValue(apiValue: String): AppointmentRecurrenceFrequency {
            // first throws NoSuchElementException when nothing matches, e.g. "HOUR"; matching is
            // case-sensitive.
            return values().first { it.apiValue == apiValue }
        }
    }
}
