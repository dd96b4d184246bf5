/*
 * JSON body pairing a code with a password; both are required strings with no defaults.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class OtpVerifyRequest(
    @SerializedName("code") val code: String,
    @SerializedName("password") val password: String
)
