package com.sysabex.yaaniemail.data.responses

import p6.c_2

/**
 * Ids and counters default to 0 and inviteId to empty when the payload omits them.
 */
data class CreateAppointmentResponse(
    @c_2("appointment_id") var appointmentId: Int = 0,
    @c_2("calendar_item_id") var calendarItemId: Int = 0,
    @c_2("invite_idd") var inviteId: String = "",
    @c_2("ms") var ms: Int = 0,
    @c_2("rev") var rev: Int = 0,
)
