/*
 * Pairs each entry of the other settings list with a string resource for its label and a drawable
 * resource for its leading icon. The adapter reads both values for every row, whichever entry it
 * is.
 */
package com.sysabex.yaaniemail.settings.fragments.accountlist

import icons.IconRes
import com.sysabex.yaaniemail.DrawableRes
import resources.StringRes

/**
 * Other settings items
 */
enum class OtherSettingsItem(val stringRes: Int, val drawableRes: Int) {
    APP_THEME(StringRes.theme, DrawableRes.ic_icon_settings_theme),
    MESSAGE_PREVIEW(StringRes.message_preview, IconRes.ic_settings_send_preview),
    HIDE_TOOLBAR_AND_NAVIGATION(StringRes.hide_toolbar_and_navigation, DrawableRes.ic_settings_hide_bars_on_scroll),
    APP_LANGUAGE(StringRes.app_language, IconRes.ic_settings_language),
    CONTACT_US(StringRes.contact_us, DrawableRes.ic_settings_contact_us),
    ABOUT(StringRes.about, DrawableRes.ic_settings_about)
}
