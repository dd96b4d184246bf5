package com.sysabex.yaaniemail.data.requests

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a caller sets only the fields it changes; the SerializedName names are the
 * wire keys and must not be renamed.
 */
data class AccountUpdateRequest (
        @SerializedName("email")
        val email: String? = null,
        @SerializedName("msisdn")
        val msisdn: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("other_email")
        val otherEmail: String? = null,
        @SerializedName("sub")
        val sub: String? = null,
        @SerializedName("title")
        val title: String? = null,

        @SerializedName("signature")
        val signature: String? = null,

        @SerializedName("answer_1")
        val answer: String? = null,
        @SerializedName("question_1")
        val question: String? = null,

        @SerializedName("birth_date")
        val birthDate: String? = null,
        @SerializedName("two_fa_security")
        val twoFactorAuthentication: Int? = null,
        @SerializedName("password")
        val password: String? = null,
)
