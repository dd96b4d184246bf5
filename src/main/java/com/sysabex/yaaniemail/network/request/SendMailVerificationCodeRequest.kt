/*
 * Gson body with the account email and an optional other_email, and Gson drops other_email from
 * the JSON when it is null.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class SendMailVerificationCodeRequest(
    @SerializedName("email") private val email: String,
    @SerializedName("other_email") private val otherEmail: String?
)
