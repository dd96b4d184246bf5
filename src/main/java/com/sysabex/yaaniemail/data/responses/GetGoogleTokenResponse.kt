package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

/**
 * Answer of Google's OAuth token endpoint, for both the code exchange and the refresh. A refresh
 * answer carries no refresh token.
 */
data class GetGoogleTokenResponse(
    @SerializedName("access_token")
    val accessToken: String,

    @SerializedName("refresh_token")
    val refreshToken: String? = null
)
