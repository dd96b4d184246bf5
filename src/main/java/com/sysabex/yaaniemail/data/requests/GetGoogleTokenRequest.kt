/*
 * Body for exchanging an authorization code for a token; Gson writes the fields under the given
 * names, and grant_type defaults to authorization_code.
 */
package com.sysabex.yaaniemail.data.requests

import com.google.gson.annotations.SerializedName

data class GetGoogleTokenRequest(
    @SerializedName("client_id")
    private val clientId: String,

    @SerializedName("client_secret")
    private val clientSecret: String,

    @SerializedName("code")
    private val authCode: String,

    @SerializedName("grant_type")
    private val grantType: String = "authorization_code"
)
