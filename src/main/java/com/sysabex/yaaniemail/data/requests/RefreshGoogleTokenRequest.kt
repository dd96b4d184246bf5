/*
 * Body for getting a new token from a refresh token; Gson writes the fields under the given names,
 * and grant_type defaults to refresh_token.
 */
package com.sysabex.yaaniemail.data.requests

import com.google.gson.annotations.SerializedName

data class RefreshGoogleTokenRequest(
    @SerializedName("client_id")
    private val clientId: String,

    @SerializedName("client_secret")
    private val clientSecret: String,

    @SerializedName("refresh_token")
    private val refreshToken: String,

    @SerializedName("grant_type")
    private val grantType: String = "refresh_token"
)
