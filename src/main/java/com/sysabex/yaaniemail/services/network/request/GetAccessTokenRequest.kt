/*
 * JSON body that sends a single email when requesting an access token.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class GetAccessTokenRequest(
    @SerializedName("email")
    private val email: String = ""
)
