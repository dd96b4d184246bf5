/*
 * Holds the user-profile fields of a mobile-connect reply, read by Gson. Each field defaults to an
 * empty string, and equals, hashCode and toString come from the data class.
 */
package com.sysabex.yaaniemail.services.network.response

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
