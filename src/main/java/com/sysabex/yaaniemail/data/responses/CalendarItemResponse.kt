/*
 * Gson-mapped calendar entry from the server with its id, name and appointment count, each
 * defaulting when absent.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

data class CalendarItemResponse(
    @SerializedName("id") var id: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("appointment_count") var appointmentCount: Int = 0,
)
