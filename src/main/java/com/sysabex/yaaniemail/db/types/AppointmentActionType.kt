/*
 * Lists the appointment actions, each tied to a fixed integer id.
 */
package com.sysabex.yaaniemail.db.types

import androidx.annotation.Keep

@Keep
enum class AppointmentActionType(val id: Int) {
    Create(0),
    Update(1)
}
