/*
 * Creates SettingsFoldersViewModel with the FoldersRepository from the managed settings account's
 * scope. NetworkMonitor comes from the calling scope and is passed in as networkHelper.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.ui.settings.fragments.folders.viewmodel.SettingsFoldersViewModel
import com.sysabex.yaaniemail.utils.NetworkMonitor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SettingsFoldersViewModelDefinition: Scope.(ParametersHolder) -> SettingsFoldersViewModel = {
  SettingsFoldersViewModel(
    folderListRepository = getScope(settingsManagedAccountId()).get<FoldersRepository>(),
    networkHelper = get<NetworkMonitor>(),
  )
}
