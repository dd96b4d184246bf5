/*
 * Converts reminder operations to and from their type strings.
 */
package com.sysabex.yaaniemail.ui.calendar.enums

enum class ReminderOperationType(val type: String) {
    CANCEL("CANCEL"),
    SCHEDULE("SCHEDULE");

    companion object {
        fun toTypeString(reminderOperationType: ReminderOperationType) =
            values().first { reminderOperationType.type == it.type }.type

        fun fromType(type: String) = values().first { type == it.type }
    }
}
