/*
 * Three login kinds; Serializable so they can go into a Bundle, and @Keep keeps shrinking from
 * renaming them.
 */
package com.sysabex.yaaniemail.ui.login.enums

import androidx.annotation.Keep
import java.io.Serializable

@Keep
enum class LoginType: Serializable {
    INDIVIDUAL,
    BUSINESS,
    SSO,
}
