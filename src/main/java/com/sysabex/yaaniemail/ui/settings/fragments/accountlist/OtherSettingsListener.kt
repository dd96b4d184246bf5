/*
 * Callback contract through which extra settings rows report which entry was tapped.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.accountlist

interface OtherSettingsListener {
    fun onOtherSettingsItemClick(otherSettingsItem: OtherSettingsItem)
}
