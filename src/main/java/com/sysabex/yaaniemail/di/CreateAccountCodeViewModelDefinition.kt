/*
 * Builds a CreateAccountCodeViewModel around the enclosing scope's RegistrationApi, reading no
 * parameters or account scope.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountCodeViewModel
import app.network.api.RegistrationApi

val CreateAccountCodeViewModelDefinition: ScopeViewModel<CreateAccountCodeViewModel> = {
    CreateAccountCodeViewModel(
        get<RegistrationApi>()
    )
}
