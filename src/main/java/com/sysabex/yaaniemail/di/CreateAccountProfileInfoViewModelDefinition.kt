/*
 * Koin definition that creates CreateAccountProfileInfoViewModel. The unauthenticated account API,
 * environment manager and app configs all come from the calling scope, since no account scope is
 * used here.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountProfileInfoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CreateAccountProfileInfoViewModelDefinition: Scope.(ParametersHolder) -> CreateAccountProfileInfoViewModel = {
  CreateAccountProfileInfoViewModel(
    unauthenticatedAccountApi = get(),
    environmentManager = get(),
    appConfigs = get(),
  )
}
