/*
 * Holds a token-refresh reply read by Gson, including a refreshToken, and serves it as an
 * AuthSession. As a data class, every field has a default and takes part in the generated equals
 * and hashCode.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

/**
 * scope and userId are typed Any, so Gson fills them with whatever JSON value arrives, such as a
 * String, a Double for a number or a map. Their Any() defaults never equal one another, so two
 * replies that both lack either key compare unequal.
 */
data class RefreshTokenResponse(
    @SerializedName("access_token")
    override val accessToken: String = "",
    @SerializedName("attributes")
    val attributes: Attributes = Attributes(),
    @SerializedName("client_id")
    override val clientId: String = "",
    @SerializedName("expires")
    val expires: Int = 0,
    @SerializedName("refresh_token")
    val refreshToken: String = "",
    @SerializedName("scope")
    val scope: Any = Any(),
    @SerializedName("type")
    val type: String = "",
    @SerializedName("user_id")
    val userId: Any = Any(),
) : AuthSession {
    /**
     * This reply carries no push id or name, so both getters always return null.
     */
    override val pushNotificationId: String?
        get() = null

    override val name: String?
        get() = null
}
