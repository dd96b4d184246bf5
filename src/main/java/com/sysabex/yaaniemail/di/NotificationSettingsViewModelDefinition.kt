package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.settings.fragments.notification.NotificationSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The repository comes from the managed account's scope, as for the other settings screens.
 */
internal val NotificationSettingsViewModelDefinition: Scope.(ParametersHolder) -> NotificationSettingsViewModel = {
  NotificationSettingsViewModel(getScope(settingsManagedAccountId()).get<AccountRepository>())
}
