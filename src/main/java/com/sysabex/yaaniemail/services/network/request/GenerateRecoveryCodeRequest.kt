/*
 * JSON body that pairs an email with a type when requesting a recovery code.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class GenerateRecoveryCodeRequest(
    @SerializedName("email")
    private val email: String = "",
    @SerializedName("type")
    private val type: String = ""
)
