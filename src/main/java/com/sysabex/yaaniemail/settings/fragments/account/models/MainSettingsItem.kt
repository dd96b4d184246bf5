/*
 * Lists the rows of the account settings menu, each with a title, two subtitles, an icon and
 * flags. @Keep stops the shrinker from removing or renaming the enum and its members. Entries
 * follow declaration order, so moving one changes its ordinal. All ten entries have canBeOpened
 * true, and none passes availableForNonBusinessUser, so it stays true for each.
 * STORAGE_INFORMATION is the only entry usable offline, and POLICIES the only one with
 * availableForBusinessUser or availableForSsoUser false.
 */
package com.sysabex.yaaniemail.settings.fragments.account.models

import androidx.annotation.Keep
import com.sysabex.yaaniemail.R

/**
 * The account settings rows of the settings copy, in menu order (SettingsActivityViewModel.getMenuItemsFor);
 * written from its callers: the rows SettingsAccountFragment opens, the account-type flags, and what AccountAdapter shows.
 */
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
    val availableForSsoUser: Boolean = true
) {
    /**
     * PROFILE and SECURITY are the only entries whose businessUserSubStringRes differs from
     * subStringRes; every other entry repeats the same string for both.
     */
    PROFILE(R.string.profile, R.string.user_settings_profile_menu_subtitle, R.string.business_user_settings_profile_menu_subtitle,
        R.drawable.settings_header_profile, canBeOpened = true, canBeUsedOffline = false, availableForBusinessUser = true),
    SECURITY(R.string.settings_security_group_title, R.string.user_settings_security_menu_subtitle, R.string.business_user_settings_security_menu_subtitle,
        R.drawable.settings_header_password, canBeOpened = true, canBeUsedOffline = false, availableForBusinessUser = true),
    FOLDER_MANAGEMENT(R.string.folders, R.string.user_settings_folder_menu_subtitle, R.string.user_settings_folder_menu_subtitle,
        R.drawable.settings_header_folders, canBeOpened = true, canBeUsedOffline = false, availableForBusinessUser = true),
    SENDER_MANAGEMENT(R.string.settings_sender_management_menu_title, R.string.user_settings_sender_management_menu_subtitle,
        R.string.user_settings_sender_management_menu_subtitle, R.drawable.settings_header_blocked_users,
        canBeOpened = true, canBeUsedOffline = false, availableForBusinessUser = true),
    NOTIFICATION_SETTINGS(R.string.settings_notification_menu_title, R.string.user_settings_notification_menu_subtitle,
        R.string.user_settings_notification_menu_subtitle, R.drawable.ic_notifications_icon,
        canBeOpened = true, canBeUsedOffline = false, availableForBusinessUser = true),
    /** Policies stay hidden from business and SSO users, as in the ui copy. */
    POLICIES(R.string.user_settings_agreements_menu_title, R.string.user_settings_agreements_menu_subtitle, R.string.user_settings_agreements_menu_subtitle,
        R.drawable.ic_agreements, canBeOpened = true, canBeUsedOffline = false, availableForBusinessUser = false, availableForSsoUser = false),
    /** The quota row: its title is the quota line; it opens the storage information. */
    STORAGE_INFORMATION(R.string.user_settings_quota_menu_title, R.string.user_settings_quota_menu_subtitle, R.string.user_settings_quota_menu_subtitle,
        R.drawable.ic_quota, canBeOpened = true, canBeUsedOffline = true, availableForBusinessUser = true),
    /**
     * AUTO_REPLAY keeps this spelling; code that looks entries up by name, such as valueOf, must
     * use it exactly.
     */
    AUTO_REPLAY(R.string.settings_auto_reply_menu_title, R.string.user_settings_auto_reply_menu_subtitle, R.string.user_settings_auto_reply_menu_subtitle,
        R.drawable.settings_header_auto_reply, canBeOpened = true, canBeUsedOffline = false, availableForBusinessUser = true),
    /**
     * AI_SETTINGS has the same flags as most rows: it can be opened, is not usable offline, and is
     * shown to business, non-business and SSO users alike.
     */
    AI_SETTINGS(R.string.settings_ai_menu_title, R.string.user_settings_ai_menu_subtitle, R.string.user_settings_ai_menu_subtitle,
        R.drawable.ic_ai_summarize, canBeOpened = true, canBeUsedOffline = false, availableForBusinessUser = true),
    HELP(R.string.settings_help_menu_title, R.string.user_settings_help_menu_subtitle, R.string.user_settings_help_menu_subtitle,
        R.drawable.settings_header_help, canBeOpened = true, canBeUsedOffline = false, availableForBusinessUser = true)
}
