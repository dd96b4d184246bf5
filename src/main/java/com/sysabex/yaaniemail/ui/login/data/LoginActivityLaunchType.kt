/*
 * Names the ways the login screen can be started.
 */
package com.sysabex.yaaniemail.ui.login.data

import androidx.annotation.Keep

@Keep
enum class LoginActivityLaunchType() {
    DeepLinkIntentLogin,
    RegularIntent,
    DeepLinkIntentRegister,
    DeepLinkForgotPassword,
    SSO
}
