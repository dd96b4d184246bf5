package com.sysabex.yaaniemail.data.responses

import p6.c_2

/**
 * Every field has a default, so a key missing from the payload leaves its default value.
 */
data class CalendarItemResponse(
    @c_2("id") var id: String = "",
    @c_2("name") var name: String = "",
    @c_2("appointment_count") var appointmentCount: Int = 0,
)
