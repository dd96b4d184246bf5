package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

/**
 * JSON body with a required email and a nullable other_email address.
 */
data class SendMailVerificationCodeRequest(
    @SerializedName("email")
    val email: String,
    @SerializedName("other_email")
    val otherEmail: String?
)
