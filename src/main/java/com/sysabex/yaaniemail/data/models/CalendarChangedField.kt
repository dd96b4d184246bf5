/*
 * Names the changeable calendar fields, and findByField returns null when no field text matches.
 */
package com.sysabex.yaaniemail.data.models

enum class CalendarChangedField(val field: String) {
    Time("time"),
    Location("location"),
    Title("subject");

    companion object {
        fun findByField(field: String): CalendarChangedField? =
            values().find {
                // Only the constant's text is trimmed, so an input such as " time" matches
                // nothing.
                it.field.trim() == field
            }
    }
}
