/*
 * Lists the security settings menu entries, each pairing a title string resource with whether
 * business accounts may see it.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.security

import androidx.annotation.Keep
import com.sysabex.yaaniemail.StringResources

@Keep
enum class SecuritySettingsItem(
    val stringRes: Int,
    val availableForBusinessUser: Boolean
) {

    ChangePassword(StringResources.change_password, false),
    ChangePhoneNumber(StringResources.change_phone_number, true),
    RecoveryOptions(StringResources.recovery_options, false)
}
