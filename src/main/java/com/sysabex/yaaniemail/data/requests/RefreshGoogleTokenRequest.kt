package com.sysabex.yaaniemail.data.requests

import p6.c_2

/**
 * Body for refreshing an access token; grant_type defaults to "refresh_token".
 */
data class RefreshGoogleTokenRequest(
    @c_2("client_id")
    private val clientId: String,

    @c_2("client_secret")
    private val clientSecret: String,

    @c_2("refresh_token")
    private val refreshToken: String,

    @c_2("grant_type")
    private val grantType: String = "refresh_token"
)
