package clicklisteners

import com.sysabex.yaaniemail.settings.fragments.account.models.MainSettingsItem

/** The account settings rows' clicks (SettingsAccountFragment, AccountAdapter); an inactive row is one not usable offline. */
interface MainSettingsClickListener {
    fun onActiveSettingsItemClick(mainSettingsItems: MainSettingsItem)

    fun onInactiveSettingsItemClick(mainSettingsItems: MainSettingsItem)
}
