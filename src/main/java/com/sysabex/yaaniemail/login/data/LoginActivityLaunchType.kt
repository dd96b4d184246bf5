/*
 * Five launch kinds, kept by @Keep so shrinking leaves them intact.
 */
package com.sysabex.yaaniemail.login.data

import androidx.annotation.Keep

@Keep
enum class LoginActivityLaunchType {
    DeepLinkIntentLogin,
    RegularIntent,
    DeepLinkIntentRegister,
    DeepLinkForgotPassword,
    SSO
}
