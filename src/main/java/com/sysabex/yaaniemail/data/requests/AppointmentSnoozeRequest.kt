/*
 * Sends a list of appointment snooze items under the key "appt".
 */
package com.sysabex.yaaniemail.data.requests

import com.google.gson.annotations.SerializedName

data class AppointmentSnoozeRequest(
        @SerializedName("appt")
        val appointment: List<SnoozeApptItem>
)
