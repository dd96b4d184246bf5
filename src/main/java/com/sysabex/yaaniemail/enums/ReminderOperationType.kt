/*
 * Names the reminder operations and converts between the constants and their type strings.
 */
package com.sysabex.yaaniemail.enums

enum class ReminderOperationType(val type: String) {
    CANCEL("CANCEL"),
    SCHEDULE("SCHEDULE"),
    ;

    companion object {
        fun getTypeOf(reminderOperationType: ReminderOperationType): String {
            // Always finds the passed constant, so the result equals reminderOperationType.type.
            return values().first { reminderOperationType.type == it.type }.type
        }

        fun fromType(type: String): ReminderOperationType {
            return values().first { type == it.type }
        }
    }
}
