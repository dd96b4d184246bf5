/*
 * Gson model of a list member's email and names; any of the fields may be null.
 */
package com.sysabex.yaaniemail.data.models

import com.google.gson.annotations.SerializedName

data class ListParticipant(
    @SerializedName("email")
    val email: String?,
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("full_name")
    val fullName: String?
)
