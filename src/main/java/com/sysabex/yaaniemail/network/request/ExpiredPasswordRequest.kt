/*
 * Gson JSON body that carries only the replacement password, under new_password.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class ExpiredPasswordRequest(
    @SerializedName("new_password") private val newPassword: String
)
