package com.sysabex.yaaniemail.network.response

import p6.c_2

/**
 * A missing security_param_required field leaves the flag false, so no extra parameter is asked
 * for.
 */
data class AccountAddRecoveryReminderResponse(

        @c_2("email_verify_reminder")
        private var emailVerifyReminder: String? = null,

        @c_2("security_param_required")
        var securityParamRequired: Boolean = false
)
