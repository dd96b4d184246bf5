package com.sysabex.yaaniemail.data.responses

import p6.c_2

/**
 * All non-null strings default to empty and most optional fields to null, so absent keys never
 * fail construction.
 */
data class CreateAccountResponse(
    @c_2("access_token") var accessToken: String = "",
    @c_2("attributes") var attributes: Attributes? = null,
    @c_2("client_id") var clientId: String = "",
    @c_2("domain") var domain: String? = null,
    @c_2("email") var email: String = "",
    @c_2("expires") var expires: Int? = null,
    @c_2("msisdn") var msisdn: String = "",
    @c_2("name") var name: String = "",
    @c_2("other_email") var otherEmail: String = "",
    @c_2("other_email_validated") var otherEmailValidated: Int = 0,
    @c_2("quota") var quota: Int? = null,
    @c_2("scope") var scope: String? = null,
    @c_2("session_id") var sessionId: String = "",
    @c_2("status") var status: String? = null,
    @c_2("sub") var sub: String? = null,
    @c_2("title") var title: String? = null,
    @c_2("type") var type: String = "",
    @c_2("user_id") var userId: String = "",
    @c_2("push_notification_id") var pushNotificationId: String? = null,
)
