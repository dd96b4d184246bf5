package com.sysabex.yaaniemail.data.entities

/**
 * Calendar with its appointment count, checked by default when not given.
 */
data class EntityCalendar(
    val id: String,
    val name: String,
    val appointmentCount: Int,
    val checked: Boolean = true,
) {
    companion object
}
