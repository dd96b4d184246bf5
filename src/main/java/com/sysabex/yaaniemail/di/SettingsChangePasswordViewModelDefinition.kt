/*
 * Builds SettingsChangePasswordViewModel. The AccountRepository comes from the managed settings
 * account's scope and the app configs from the calling scope, so the change targets the account
 * given by settingsManagedAccountId().
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.settings.fragments.password.viewmodel.SettingsChangePasswordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SettingsChangePasswordViewModelDefinition: Scope.(ParametersHolder) -> SettingsChangePasswordViewModel = {
  SettingsChangePasswordViewModel(
    accountRepository = getScope(settingsManagedAccountId()).get<AccountRepository>(),
    appConfigs = get<AppConfigRepository>(),
  )
}
