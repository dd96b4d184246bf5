package com.sysabex.yaaniemail.data.requests

import p6.c_2

/**
 * The list is sent under the wire key "appt".
 */
data class AppointmentSnoozeRequest(
        @c_2("appt")
        val appointment: List<SnoozeApptItem>
)
