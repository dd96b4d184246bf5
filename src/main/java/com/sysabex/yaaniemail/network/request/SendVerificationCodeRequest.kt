/*
 * Gson body that asks for a verification code for an email and an action, and carries a list of
 * RecoveryOptions.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName
import com.sysabex.yaaniemail.services.network.request.RecoveryOptions

data class SendVerificationCodeRequest(
    @SerializedName("email") private val email: String,
    @SerializedName("action") private val action: String,
    @SerializedName("recovery_options") private val recoveryOptions: List<RecoveryOptions>,
    @SerializedName("captcha_id") private val captchaId: String?,
    @SerializedName("captcha_answer") private val captchaAnswer: String?
)
