/*
 * Gson request body that sends a verification code with a password, under the keys code and
 * password.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class OtpVerifyRequest(
    @SerializedName("code") private val code: String,
    @SerializedName("password") private val password: String,
)
