/*
 * Lists the extra settings rows in display order, each pairing the string resource used as its
 * subtitle with the drawable shown as its icon.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.accountlist

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.sysabex.yaaniemail.R

enum class OtherSettingsItem(@StringRes val stringRes: Int, @DrawableRes val drawableRes: Int) {
    APP_THEME(R.string.app_theme, R.drawable.ic_app_theme),
    HIDE_TOOLBAR_AND_NAVIGATION(R.string.hide_toolbar_and_navigation, R.drawable.ic_hide_toolbar_and_navigation),
    SEND_FEEDBACK(R.string.send_feedback, R.drawable.ic_send_feedback),
    ABOUT(R.string.about, R.drawable.ic_about)
}
