/*
 * Gson maps the snake_case JSON keys onto these read-only strings, and every field defaults to
 * empty when its key is absent.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

data class MobileConnectResponse(
    @SerializedName("family_name")
    val familyName: String = "",

    @SerializedName("name")
    val name: String = "",

    @SerializedName("phone_number")
    val phoneNumber: String = "",

    @SerializedName("session_id")
    val sessionId: String = "",

    @SerializedName("sub")
    val sub: String = "",

    @SerializedName("updated_at")
    val updatedAt: String = ""
)
