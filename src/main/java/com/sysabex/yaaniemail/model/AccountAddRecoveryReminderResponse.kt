/*
 * Holds a JSON reply that Gson fills in through the serialized names. Only the security flag can
 * be read from outside; the reminder text stays private.
 */
package com.sysabex.yaaniemail.model

import com.google.gson.annotations.SerializedName

class AccountAddRecoveryReminderResponse {

    @SerializedName("email_verify_reminder")
    private var emailVerifyReminder: String? = null

    @SerializedName("security_param_required")
    var securityParamRequired: Boolean = false
        private set

    /**
     * Equality and the hash cover both fields, so two replies with the same flag but different
     * reminder text are not equal.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is AccountAddRecoveryReminderResponse -> false
        emailVerifyReminder != other.emailVerifyReminder -> false
        securityParamRequired != other.securityParamRequired -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = emailVerifyReminder?.hashCode() ?: 0
        result = 31 * result + (if (securityParamRequired) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AccountAddRecoveryReminderResponse(emailVerifyReminder=$emailVerifyReminder, securityParamRequired=$securityParamRequired)"
    }

}
