/*
 * Gson model for the server's reply after an appointment is updated; each property is filled from
 * the JSON key named in its SerializedName annotation.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

data class UpdateAppointmentResponse(
    @SerializedName("appointment_id")
    val appointmentId: Int,
    @SerializedName("calendar_item_id")
    val calendarItemId: Int,
    @SerializedName("invite_idd")
    val inviteId: String,
    @SerializedName("ms")
    val ms: Int,
    @SerializedName("rev")
    val rev: Int
)
