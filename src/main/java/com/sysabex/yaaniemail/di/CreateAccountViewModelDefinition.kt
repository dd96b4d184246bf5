/*
 * Builds a CreateAccountViewModel with six dependencies, each looked up by its constructor
 * parameter type in the scope the definition runs in; none comes from an account scope.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CreateAccountViewModelDefinition: Scope.(ParametersHolder) -> CreateAccountViewModel = {
  CreateAccountViewModel(
    appConfigs = get(),
    unauthenticatedAccountApi = get(),
    eulaApi = get(),
    analyticsLogger = get(),
    environmentManager = get(),
    accountManager = get(),
  )
}
