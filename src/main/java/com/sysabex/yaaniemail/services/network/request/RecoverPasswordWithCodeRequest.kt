/*
 * Uses the same three JSON keys as RecoverPasswordRequest, but every field defaults to empty and
 * the code property is named generatedCode.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class RecoverPasswordWithCodeRequest(
    @SerializedName("code") val generatedCode: String = "",
    @SerializedName("email") val email: String = "",
    @SerializedName("password") val password: String = ""
)
