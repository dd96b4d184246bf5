/*
 * Exchanges an authorization code in the OAuth 2.0 style; only code varies, while grant type and
 * redirect have fixed defaults.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class MobileConnectRequest(
    @SerializedName("code") private val code: String = "",
    @SerializedName("grant_type") private val grantType: String = "authorization_code",
    @SerializedName("redirect_uri") private val redirectUri: String = "yaanimail://mobconcallback"
)
