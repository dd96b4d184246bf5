/*
 * JSON body with email, code and password, all required with no defaults, unlike
 * RecoverPasswordWithCodeRequest.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class RecoverPasswordRequest(
    @SerializedName("email")
    val email: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("password")
    val password: String
)
