/*
 * Holds one recipient's email and optional display name for a cancel request.
 */
package com.sysabex.yaaniemail.data.requests

import com.google.gson.annotations.SerializedName

data class CancelAppointmentToItem(
    @SerializedName("email") val email: String,
    @SerializedName("name") val name: String?,
)
