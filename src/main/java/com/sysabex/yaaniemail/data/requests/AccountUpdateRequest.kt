package com.sysabex.yaaniemail.data.requests

import p6.c_2

/**
 * Every field defaults to null, so a caller sets only the fields it changes; the c_2 names are the
 * wire keys and must not be renamed.
 */
data class AccountUpdateRequest (
        @c_2("email")
        val email: String? = null,
        @c_2("msisdn")
        val msisdn: String? = null,
        @c_2("name")
        val name: String? = null,
        @c_2("other_email")
        val otherEmail: String? = null,
        @c_2("sub")
        val sub: String? = null,
        @c_2("title")
        val title: String? = null,

        @c_2("signature")
        val signature: String? = null,

        @c_2("answer_1")
        val answer: String? = null,
        @c_2("question_1")
        val question: String? = null,

        @c_2("birth_date")
        val birthDate: String? = null,
        @c_2("two_fa_security")
        val twoFactorAuthentication: Int? = null,
        @c_2("password")
        val password: String? = null,
)
