/*
 * Holds the identifiers and numbers Gson reads from the reply to an appointment update, each taken
 * from its annotated JSON key.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

data class UpdateAppointmentResponse(
    @SerializedName("appointment_id") val appointmentId: Int,
    @SerializedName("calendar_item_id") val calendarItemId: Int,
    @SerializedName("invite_idd") val inviteId: String?,
    @SerializedName("ms") val ms: Int,
    @SerializedName("rev") val rev: Int
)
