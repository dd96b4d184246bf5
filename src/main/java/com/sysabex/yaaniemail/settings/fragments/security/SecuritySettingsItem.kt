/*
 * Lists the entries of the security settings screen. Each entry pairs a title string resource with
 * flags that say whether business users and SSO users may see it, and the SSO flag defaults to
 * false.
 */
package com.sysabex.yaaniemail.settings.fragments.security

import resources.StringRes
import androidx.annotation.Keep
import settingsitem.SettingsItem

@Keep
internal enum class SecuritySettingsItem(
  public override val titleRes: Int,
  public val availableForBusinessUser: Boolean,
  public val availableForSsoUser: Boolean = false,
) : SettingsItem {
  ChangePassword(
    StringRes.changePasswordTitle,
    availableForBusinessUser = false
  ),
  ChangePhoneNumber(
    StringRes.changePhoneNumberTitle,
    availableForBusinessUser = true
  ),
  RecoveryOptions(
    StringRes.recoveryOptionsTitle,
    availableForBusinessUser = false,
  ),
  /**
   * This is the only entry that sets the SSO flag.
   */
  InlineImages(
      StringRes.inlineImagesTitle,
      availableForBusinessUser = true,
      availableForSsoUser = true,
  ),
}
