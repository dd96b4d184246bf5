package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.settings.fragments.storageInformation.SettingsStorageInformationViewModel
import com.sysabex.yaaniemail.utilities.ResourcesHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** The storage information of the managed account: its folders come from that account's scope. */
internal val SettingsStorageInformationViewModelDefinition: Scope.(ParametersHolder) -> SettingsStorageInformationViewModel = {
  SettingsStorageInformationViewModel(
    accountId = settingsManagedAccountId(),
    foldersRepository = getScope(settingsManagedAccountId()).get<FoldersRepository>(),
    resourcesHelper = ResourcesHelper(androidContext()),
    accountManager = get<AccountManager>(),
  )
}
