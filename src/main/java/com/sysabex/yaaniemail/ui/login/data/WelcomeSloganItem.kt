/*
 * Welcome screen slogans, each pairing a main and a sub text Int taken from StringResources.
 */
package com.sysabex.yaaniemail.ui.login.data

import androidx.annotation.Keep
import com.sysabex.yaaniemail.StringResources

@Keep
enum class WelcomeSloganItem(
    val sloganText: Int,
    val subSloganText: Int,
) {
    Easy(
        sloganText = StringResources.easySlogan,
        subSloganText = StringResources.easySubSlogan
    ),

    Fast(
        sloganText = StringResources.fastSlogan,
        subSloganText = StringResources.fastSubSlogan
    ),

    Secure(
        sloganText = StringResources.secureSlogan,
        subSloganText = StringResources.secureSubSlogan
    )
}
