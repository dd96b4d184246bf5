/*
 * Creates SettingsAccountViewModel for the account whose settings are being managed, which is the
 * id held in AccountManager.settingsManagedAccountId.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.settings.fragments.account.viewmodel.SettingsAccountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * settingsManagedAccountId() supplies both the accountId argument and the scope the
 * AccountRepository is fetched from, while the app config and token repositories come from the
 * calling scope.
 */
internal val SettingsAccountViewModelDefinition: Scope.(ParametersHolder) -> SettingsAccountViewModel = {
  SettingsAccountViewModel(
    accountId = settingsManagedAccountId(),
    appConfigRepository = get<AppConfigRepository>(),
    accountRepository = getScope(settingsManagedAccountId()).get<AccountRepository>(),
    tokenRepository = get<TokenRepository>(),
  )
}
