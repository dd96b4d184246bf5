package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.settings.fragments.safeSenders.AddSafeSenderUseCaseImpl
import com.sysabex.yaaniemail.settings.fragments.safeSenders.DeleteSafeSenderUseCaseImpl
import com.sysabex.yaaniemail.settings.fragments.safeSenders.FetchSafeSenderUseCaseImpl
import com.sysabex.yaaniemail.settings.fragments.safeSenders.SafeSenderRemoteDataSource
import com.sysabex.yaaniemail.settings.fragments.safeSenders.SettingsSafeSenderViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository.BlockSenderRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Safe senders of the account open in settings, through that account's gateway client. */
internal val SettingsSafeSenderViewModelDefinition: Scope.(ParametersHolder) -> SettingsSafeSenderViewModel = {
  val accountScope = getScope(settingsManagedAccountId())
  val remote = SafeSenderRemoteDataSource(accountScope.get())
  SettingsSafeSenderViewModel(
    FetchSafeSenderUseCaseImpl(remote),
    DeleteSafeSenderUseCaseImpl(remote),
    AddSafeSenderUseCaseImpl(remote),
    accountScope.get<BlockSenderRepository>()
  )
}
