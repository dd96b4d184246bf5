/*
 * Maps JSON message and status onto errorMessage and responseCode, null when absent.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

data class AnswerAppointmentErrorResponse(
    @SerializedName("message")
    val errorMessage: String? = null,
    @SerializedName("status")
    val responseCode: Int? = null
)
