/*
 * Builds SettingsRecoveryOptionsViewModel for the account whose settings are being managed,
 * pairing that account's scoped AccountRepository with the shared AccountManager.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.settings.fragments.recovery.viewmodel.SettingsRecoveryOptionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * settingsManagedAccountId() is read twice, once to pick the repository's scope and once for
 * accountId, and both reads query AccountManager.
 */
internal val SettingsRecoveryOptionsViewModelDefinition: Scope.(ParametersHolder) -> SettingsRecoveryOptionsViewModel = {
  SettingsRecoveryOptionsViewModel(
    accountRepository = getScope(settingsManagedAccountId()).get<AccountRepository>(),
    accountId = settingsManagedAccountId(),
    accountManager = get<AccountManager>(),
  )
}
