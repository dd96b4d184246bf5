/*
 * Whether an appointment is being created or updated, with integer ids.
 */
package com.sysabex.yaaniemail.data.types

import androidx.annotation.Keep

@Keep
enum class AppointmentActionType(
    val id: Int
) {
    Create(0),
    Update(1)
}
