/*
 * Builds the settings help view model around an AccountRepository from the scope keyed by
 * settingsManagedAccountId(), not currentAccountId().
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.settings.fragments.help.SettingsHelpViewModel

val SettingsHelpViewModelDefinition: ScopeViewModel<SettingsHelpViewModel> = {
    SettingsHelpViewModel(
        getOrCreateScope(settingsManagedAccountId()).get<AccountRepository>()
    )
}
