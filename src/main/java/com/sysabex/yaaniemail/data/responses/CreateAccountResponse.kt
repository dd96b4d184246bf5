/*
 * Gson target for the account-creation reply, carrying tokens, identity fields, quota and session
 * data. Every property has a default, so Kotlin gives the class a no-argument constructor. Keys
 * missing from the JSON keep their default: an empty string, zero, or null for the nullable ones.
 * All properties are var, so callers may change them after parsing.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

data class CreateAccountResponse(
    @SerializedName("access_token") var accessToken: String = "",
    @SerializedName("attributes") var attributes: Attributes? = null,
    @SerializedName("client_id") var clientId: String = "",
    @SerializedName("domain") var domain: String? = null,
    @SerializedName("email") var email: String = "",
    @SerializedName("expires") var expires: Int? = null,
    @SerializedName("msisdn") var msisdn: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("other_email") var otherEmail: String = "",
    @SerializedName("other_email_validated") var otherEmailValidated: Int = 0,
    @SerializedName("quota") var quota: Int? = null,
    @SerializedName("scope") var scope: String? = null,
    @SerializedName("session_id") var sessionId: String = "",
    @SerializedName("status") var status: String? = null,
    @SerializedName("sub") var sub: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("type") var type: String = "",
    @SerializedName("user_id") var userId: String = "",
    @SerializedName("push_notification_id") var pushNotificationId: String? = null,
)
