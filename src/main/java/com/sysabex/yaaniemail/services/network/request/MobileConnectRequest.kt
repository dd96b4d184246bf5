/*
 * JSON body for an authorization-code exchange; grant type and redirect URI have defaults, so a
 * caller can pass only code.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class MobileConnectRequest(
    @SerializedName("code") val code: String = "",
    @SerializedName("grant_type") val grantType: String = "authorization_code",
    @SerializedName("redirect_uri") val redirectUri: String = "yaanimail://mobconcallback"
)
