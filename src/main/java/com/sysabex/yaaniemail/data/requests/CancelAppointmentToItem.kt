package com.sysabex.yaaniemail.data.requests

import p6.c_2

/**
 * One recipient of a cancellation. The name may be null, while the email is always present.
 */
data class CancelAppointmentToItem(
    @c_2("email") val email: String,
    @c_2("name") val name: String?,
)
