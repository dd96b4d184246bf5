/*
 * Wraps one email address, empty by default, for an availability check.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class CheckEmailAvailabilityRequest(
    @SerializedName("email") private val email: String = ""
)
