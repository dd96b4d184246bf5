package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * A Koin module for defining ViewModels and related dependencies.
 *
 * Dependencies are resolved either from the scope the ViewModel is created in
 * (`get<T>()`) or from the scope of an account (`getScope(accountId).get<T>()`).
 *
 * @see currentAccountId
 * @see settingsManagedAccountId
 */
val viewModelModule: Module = module {
  // Each ViewModel factory lives in its own file as a Scope lambda, so this module only lists
  // registrations; adding a ViewModel means writing a definition and adding a line here.
  viewModel(definition = MailDetailViewModelDefinition)
  viewModel(definition = MailListViewModelDefinition)
  viewModel(definition = CreateAccountViewModelDefinition)
  viewModel(definition = CreateAccountProfileInfoViewModelDefinition)
  viewModel(definition = AccountsViewModelDefinition)
  viewModel(definition = SettingsActivityViewModelDefinition)
  viewModel(definition = SettingsChangePasswordViewModelDefinition)
  viewModel(definition = SettingsBlockedUsersFragmentViewModelDefinition)
  viewModel(definition = SettingsAccountViewModelDefinition)
  viewModel(definition = SettingsFoldersViewModelDefinition)
  viewModel(definition = SettingsRecoveryOptionsViewModelDefinition)
}

/** Id of the account whose settings are currently being managed. */
internal fun Scope.settingsManagedAccountId(): String {
  // Read on every call rather than cached, so each ViewModel built picks up whichever account is
  // being managed at that moment.
  return get<AccountManager>().settingsManagedAccountId
}
