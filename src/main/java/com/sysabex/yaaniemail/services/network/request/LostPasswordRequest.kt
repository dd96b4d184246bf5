/*
 * JSON body for a lost-password call, where email is required and has no default.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class LostPasswordRequest(
    @SerializedName("email")
    private val email: String
)
