/*
 * JSON login body with required email and password; captcha ID and answer are nullable and may be
 * null when no captcha is sent.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class ProvisioningLoginRequest(
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("captcha_id")
    val captchaId: String?,
    @SerializedName("captcha_answer")
    val captchaAnswer: String?
)
