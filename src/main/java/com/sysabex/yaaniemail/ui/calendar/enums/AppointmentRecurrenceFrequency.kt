/*
 * Maps recurrence frequencies to and from their API strings.
 */
package com.sysabex.yaaniemail.ui.calendar.enums

enum class AppointmentRecurrenceFrequency(val apiValue: String) {
    DAY("DAY"), WEEK("WEEK"), MONTH("MONTH"), YEAR("YEAR");

    companion object {
        /**
         * Throws NoSuchElementException when no constant matches.
         */
        fun fromApiValue(apiValue: String) = values().first { it.apiValue == apiValue }
    }
}
