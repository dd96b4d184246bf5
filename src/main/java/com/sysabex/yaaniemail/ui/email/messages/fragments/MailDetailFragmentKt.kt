/*
 * Gives the mail detail screen two helpers. One derives a Context whose configuration forces night
 * mode on or off and then applies mailDetailTheme on top. The other turns the To and Cc lists into
 * an optional recipient badge count.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.content.Context
import android.content.res.Configuration
import android.view.ContextThemeWrapper
import com.sysabex.yaaniemail.StyleResources
import app.ui.MailDetail

internal fun Context.wrapWithNightTheme(isNightMode: Boolean): Context =
    createThemedContext(isNightMode)

internal fun MailDetail.getRecipientBadgeCount(): Int? = computeRecipientCount()

private fun Context.createNightModeConfigContext(isNightMode: Boolean): Context =
    createConfigurationContext(Configuration(resources.configuration).apply {
        val nightModeMask = Configuration.UI_MODE_NIGHT_MASK
        val nightModeFlag = if (isNightMode) {
            Configuration.UI_MODE_NIGHT_YES
        } else {
            Configuration.UI_MODE_NIGHT_NO
        }
        // Clears only the night bits and then sets the chosen flag, so the other uiMode bits, such
        // as the UI type, are kept.
        uiMode = nightModeFlag or (uiMode and nightModeMask.inv())
    })

private fun Context.createThemedContext(isNightMode: Boolean): Context =
    ContextThemeWrapper(createNightModeConfigContext(isNightMode), StyleResources.mailDetailTheme)

private fun MailDetail.computeRecipientCount(): Int? {
    val recipientCount =
        cc.size + to.size - 1
    // A count of zero or less, including -1 when both lists are empty, becomes null, meaning no
    // badge.
    return recipientCount.takeIf { it > 0 }
}
