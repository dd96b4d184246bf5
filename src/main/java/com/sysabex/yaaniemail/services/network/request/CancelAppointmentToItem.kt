/*
 * Holds one recipient of a cancellation, which Gson writes as an email and an optional name.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class CancelAppointmentToItem(
    @SerializedName("email") private val email: String,
    @SerializedName("name") private val name: String?
)
