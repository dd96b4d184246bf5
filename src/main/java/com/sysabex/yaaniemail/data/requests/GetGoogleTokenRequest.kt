package com.sysabex.yaaniemail.data.requests

import p6.c_2

/**
 * Body for exchanging an authorization code; grant_type defaults to "authorization_code".
 */
data class GetGoogleTokenRequest(
    @c_2("client_id")
    private val clientId: String,

    @c_2("client_secret")
    private val clientSecret: String,

    @c_2("code")
    private val authCode: String,

    @c_2("grant_type")
    private val grantType: String = "authorization_code"
)
