package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

/**
 * Logs in with the token that the SSO web flow returned.
 */
data class SsoLoginRequest(
    @SerializedName("token") private val token: String
)
