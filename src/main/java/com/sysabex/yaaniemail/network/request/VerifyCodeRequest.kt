/*
 * Gson body that checks a code for an email, with action and type sent as plain strings.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

/**
 * All four fields are non-null Strings, so every key appears in the serialized JSON.
 */
data class VerifyCodeRequest(
    @SerializedName("email") private val email: String,
    @SerializedName("action") private val action: String,
    @SerializedName("type") private val type: String,
    @SerializedName("code") private val code: String
)
