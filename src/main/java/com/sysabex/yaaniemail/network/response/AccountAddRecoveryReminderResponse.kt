/*
 * Gson fills this from a reply's JSON keys: a reminder string, and whether a security parameter is
 * required.
 */
package com.sysabex.yaaniemail.network.response

import com.google.gson.annotations.SerializedName

data class AccountAddRecoveryReminderResponse(

        @SerializedName("email_verify_reminder")
        private var emailVerifyReminder: String? = null,

        @SerializedName("security_param_required")
        var securityParamRequired: Boolean = false
)
