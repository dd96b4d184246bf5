/*
 * Pairs each of three constants with a slogan and a sub-slogan string resource, kept by @Keep
 * against shrinking.
 */
package com.sysabex.yaaniemail.login.data

import androidx.annotation.Keep
import androidx.annotation.StringRes
import resources.Strings

@Keep
enum class WelcomeSloganItem(@StringRes val sloganText: Int, @StringRes val subSloganText: Int) {
    Easy(Strings.slogan_easy, Strings.sub_slogan_easy),
    Fast(Strings.slogan_fast, Strings.sub_slogan_fast),
    Secure(Strings.slogan_secure, Strings.sub_slogan_secure)
}
