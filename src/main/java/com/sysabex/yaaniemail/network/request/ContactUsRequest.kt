/*
 * Gson body pairing a contact email with the email to recover.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class ContactUsRequest(
    @SerializedName("email") val email: String,
    @SerializedName("email_to_recover") val emailToRecover: String
)
