package listeners

import com.sysabex.yaaniemail.ui.settings.fragments.account.models.MainSettingsItem

/**
 * Taps on the rows of the account settings list: an active row opens its screen, an inactive row
 * (unavailable offline or on this plan) only tells the user why it can't open.
 */
interface MainSettingsItemClickListener {
    fun onActiveSettingsItemClick(mainSettingsItems: MainSettingsItem)

    fun onInactiveSettingsItemClick(mainSettingsItems: MainSettingsItem)
}
