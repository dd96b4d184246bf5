package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

/**
 * JSON body with a single required email field.
 */
data class SendMsisdnVerificationCodeRequest(
    @SerializedName("email")
    val email: String
)
