package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.settings.aipreferences.SettingsAiUsagePreferencesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The repository comes from the managed account's scope, as for the other settings screens.
 */
internal val SettingsAiUsagePreferencesViewModelDefinition: Scope.(ParametersHolder) -> SettingsAiUsagePreferencesViewModel = {
  SettingsAiUsagePreferencesViewModel(getScope(settingsManagedAccountId()).get<AccountRepository>())
}
