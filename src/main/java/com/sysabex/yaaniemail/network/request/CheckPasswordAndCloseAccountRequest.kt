/*
 * Gson body carrying only the password for the close-account check.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

class CheckPasswordAndCloseAccountRequest(
    @SerializedName("password") val password: String
)
