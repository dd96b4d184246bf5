package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

/**
 * Request for Sending Verification Code
 *
 * @property email The email address for sending the verification code
 * @property action The action string for which the verification code is being sent
 * @property recoveryOptions The list of checked recovery options
 */
data class SendVerificationCodeRequest(
    @SerializedName("email")
    private val email: String,
    @SerializedName("action")
    private val action: String,
    @SerializedName("recovery_options")
    private val recoveryOptions: List<RecoveryOptions>
)
