/*
 * JSON body with an email and a type, both defaulting to empty strings that Gson still sends.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class GenerateRecoveryCodeRequest(
    @SerializedName("email") private val email: String = "",
    @SerializedName("type") private val type: String = ""
)
