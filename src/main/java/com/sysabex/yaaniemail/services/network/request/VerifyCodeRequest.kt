package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

/**
 * Request for Verifying Code
 *
 * @property email The email address for verification code.
 * @property action The action string.
 * @property type The type of the verification action.
 * @property code The verification code.
 */
data class VerifyCodeRequest(
    @SerializedName("email")
    private val email: String,
    @SerializedName("action")
    private val action: String,
    @SerializedName("type")
    private val type: String,
    @SerializedName("code")
    private val code: String
)
