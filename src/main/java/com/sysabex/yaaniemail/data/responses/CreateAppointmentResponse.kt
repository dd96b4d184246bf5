/*
 * Gson target for the appointment-creation reply; inviteId is filled from the JSON key invite_idd,
 * and absent keys stay at their defaults.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

data class CreateAppointmentResponse(
    @SerializedName("appointment_id") var appointmentId: Int = 0,
    @SerializedName("calendar_item_id") var calendarItemId: Int = 0,
    @SerializedName("invite_idd") var inviteId: String = "",
    @SerializedName("ms") var ms: Int = 0,
    @SerializedName("rev") var rev: Int = 0,
)
