/*
 * Gson body that sends an email, a code and a password together, and none of the three can be
 * null.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class RecoverPasswordRequest(
    @SerializedName("email") private val email: String,
    @SerializedName("code") private val code: String,
    @SerializedName("password") private val password: String
)
