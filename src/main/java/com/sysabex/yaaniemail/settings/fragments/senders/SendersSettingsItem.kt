/*
 * Defines the two entries of the senders settings list, each holding only its title string
 * resource.
 */
package com.sysabex.yaaniemail.settings.fragments.senders

import resources.StringRes
import androidx.annotation.Keep
import settingsitem.SettingsItem

@Keep
internal enum class SendersSettingsItem(
  public override val titleRes: Int,
) : SettingsItem {
  BLOCKED_SENDERS(StringRes.blockedSendersTitle),
  SAFE_SENDERS(StringRes.safeSendersTitle),
}
