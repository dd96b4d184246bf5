/*
 * JSON pair of a type string and its value; both are required.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class RecoveryOptions(
    @SerializedName("type")
    val type: String,
    @SerializedName("value")
    val value: String
)
