/*
 * Three login kinds, Serializable and kept intact by @Keep.
 */
package com.sysabex.yaaniemail.login.enums

import androidx.annotation.Keep
import java.io.Serializable

@Keep
enum class LoginType : Serializable {
    INDIVIDUAL,
    BUSINESS,
    SSO
}
