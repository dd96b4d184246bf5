/*
 * Describes each row of the account settings main menu as an enum constant. Each constant holds a
 * title string resource, a subtitle, a subtitle for business users and an icon, plus flags that
 * say whether the row can be opened, whether it works offline and which kinds of account may see
 * it. Any filtering has to combine these availability flags for the current account.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.account.models

import androidx.annotation.Keep
import com.sysabex.yaaniemail.R

@Keep
enum class MainSettingsItem(
    val stringRes: Int,
    val subStringRes: Int,
    val businessUserSubStringRes: Int,
    val drawableRes: Int,
    val canBeOpened: Boolean,
    val canBeUsedOffline: Boolean,
    val availableForBusinessUser: Boolean,
    val availableForNonBusinessUser: Boolean = true,
    val availableForNonYaaniAccount: Boolean = false
) {
    /**
     * PROFILE and SECURITY are the only rows whose business-user subtitle is a different resource
     * from the regular subtitle.
     */
    PROFILE(
        R.string.profile,
        R.string.user_settings_profile_menu_subtitle,
        R.string.business_user_settings_profile_menu_subtitle,
        R.drawable.settings_header_profile,
        canBeOpened = true,
        canBeUsedOffline = false,
        availableForBusinessUser = true
    ),
    /**
     * The business subtitle differs from the regular one here, while the title comes from a
     * settings group string.
     */
    SECURITY(
        R.string.settings_security_group_title,
        R.string.user_settings_security_menu_subtitle,
        R.string.business_user_settings_security_menu_subtitle,
        R.drawable.settings_header_password,
        canBeOpened = true,
        canBeUsedOffline = false,
        availableForBusinessUser = true
    ),
    /**
     * FOLDER_MANAGEMENT is one of only two rows, with HELP, that set availableForNonYaaniAccount
     * to true.
     */
    FOLDER_MANAGEMENT(
        R.string.folders,
        R.string.user_settings_folder_menu_subtitle,
        R.string.user_settings_folder_menu_subtitle,
        R.drawable.settings_header_folders,
        canBeOpened = true,
        canBeUsedOffline = false,
        availableForBusinessUser = true,
        availableForNonYaaniAccount = true
    ),
    /**
     * Same subtitle for both user kinds, but it cannot be used offline.
     */
    BLOCKED_USERS(
        R.string.settings_menu_item_block_user,
        R.string.user_settings_blocked_user_menu_subtitle,
        R.string.user_settings_blocked_user_menu_subtitle,
        R.drawable.settings_header_blocked_users,
        canBeOpened = true,
        canBeUsedOffline = false,
        availableForBusinessUser = true
    ),
    /**
     * POLICIES is the only row with availableForBusinessUser set to false, so a business-user
     * filter drops it.
     */
    POLICIES(
        R.string.user_settings_agreements_menu_title,
        R.string.user_settings_agreements_menu_subtitle,
        R.string.user_settings_agreements_menu_subtitle,
        R.drawable.ic_agreements,
        canBeOpened = true,
        canBeUsedOffline = false,
        availableForBusinessUser = false
    ),
    /**
     * QUOTA uses the same subtitle for business and non-business users.
     * The row cannot be opened but is the only one usable offline.
     */
    QUOTA(
        R.string.user_settings_quota_menu_title,
        R.string.user_settings_quota_menu_subtitle,
        R.string.user_settings_quota_menu_subtitle,
        R.drawable.ic_quota,
        canBeOpened = false,
        canBeUsedOffline = true,
        availableForBusinessUser = true
    ),
    /**
     * The constant keeps the name AUTO_REPLAY while its resources are the auto-reply strings.
     */
    AUTO_REPLAY(
        R.string.settings_auto_reply_menu_title,
        R.string.user_settings_auto_reply_menu_subtitle,
        R.string.user_settings_auto_reply_menu_subtitle,
        R.drawable.settings_header_auto_reply,
        canBeOpened = true,
        canBeUsedOffline = false,
        availableForBusinessUser = true
    ),
    /**
     * HELP is the last constant, so it has the highest ordinal and comes last in values().
     */
    HELP(
        R.string.settings_help_menu_title,
        R.string.user_settings_help_menu_subtitle,
        R.string.user_settings_help_menu_subtitle,
        R.drawable.settings_header_help,
        canBeOpened = true,
        canBeUsedOffline = false,
        availableForBusinessUser = true,
        availableForNonYaaniAccount = true
    )
}
