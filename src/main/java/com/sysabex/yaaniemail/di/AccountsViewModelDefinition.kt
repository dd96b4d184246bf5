/*
 * Builds an AccountsViewModel for Koin. Its four dependencies are resolved by type from the
 * calling scope, and none comes from an account scope.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.email.messages.viewmodels.AccountsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val AccountsViewModelDefinition: Scope.(ParametersHolder) -> AccountsViewModel = {
  AccountsViewModel(
    foldersRepositoryFactory = get(),
    accountManager = get(),
    environmentManager = get(),
    appConfigRepository = get(),
  )
}
