/*
 * Gson body that uses the same code, email and password keys as RecoverPasswordRequest.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class RecoverPasswordWithCodeRequest(
    @SerializedName("code") private val generatedCode: String = "",
    @SerializedName("email") private val email: String = "",
    @SerializedName("password") private val password: String = "",
)
