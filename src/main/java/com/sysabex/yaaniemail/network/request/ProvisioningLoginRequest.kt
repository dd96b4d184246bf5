/*
 * Gson login body that sends an email and a password, plus an optional captcha id and answer.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class ProvisioningLoginRequest(
    @SerializedName("email") private val email: String,
    @SerializedName("password") private val password: String,
    @SerializedName("captcha_id") private val captchaId:String?,
    @SerializedName("captcha_answer") private val captchaAnswer:String?
)
