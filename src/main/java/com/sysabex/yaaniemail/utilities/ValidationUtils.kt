package com.sysabex.yaaniemail.utilities

import com.sysabex.yaaniemail.utils.EmailValidator

/** The older screens' name for the address check of [EmailValidator]. */
object ValidationUtils {
    fun isValidEmail(email: String?): Boolean = EmailValidator.isValid(email)
}
