/*
 * Gson maps a token refresh response into these read-only fields, including a nested Attributes
 * object.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

/**
 * scope and userId are typed Any, so Gson stores whatever JSON shape arrives there: a string,
 * number, list or map.
 */
data class RefreshTokenResponse(
    @SerializedName("access_token")
    val accessToken: String = "",

    @SerializedName("attributes")
    val attributes: Attributes = Attributes(),

    @SerializedName("client_id")
    val clientId: String = "",

    @SerializedName("expires")
    val expires: Int = 0,

    @SerializedName("refresh_token")
    val refreshToken: String = "",

    @SerializedName("scope")
    val scope: Any = Any(),

    @SerializedName("type")
    val type: String = "",

    @SerializedName("user_id")
    val userId: Any = Any()
)
