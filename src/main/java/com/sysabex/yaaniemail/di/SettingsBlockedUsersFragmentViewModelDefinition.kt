/*
 * Creates SettingsBlockedUsersFragmentViewModel with the BlockSenderRepository from the managed
 * settings account's scope, so the blocked list belongs to the account returned by
 * settingsManagedAccountId().
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository.BlockSenderRepository
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.viewmodel.SettingsBlockedUsersFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SettingsBlockedUsersFragmentViewModelDefinition: Scope.(ParametersHolder) -> SettingsBlockedUsersFragmentViewModel = {
  SettingsBlockedUsersFragmentViewModel(blockedUsersRepository = getScope(settingsManagedAccountId()).get<BlockSenderRepository>())
}
