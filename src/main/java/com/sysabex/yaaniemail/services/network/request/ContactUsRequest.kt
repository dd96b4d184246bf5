/*
 * Carries two addresses for a contact request, which Gson writes as email and email_to_recover.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class ContactUsRequest(
    @SerializedName("email") private val email: String,
    @SerializedName("email_to_recover") private val emailToRecover: String
)
