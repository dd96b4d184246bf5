/*
 * Builds a ForgotPasswordViewModel for Koin from the calling scope's registration, login and app
 * config dependencies, ignoring call parameters.
 */
package com.sysabex.yaaniemail.di

import app.network.api.LoginApi
import app.network.api.RegistrationApi
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.login.viewmodels.ForgotPasswordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ForgotPasswordViewModelDefinition : Function2<Scope, ParametersHolder, ForgotPasswordViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ForgotPasswordViewModel {
        return ForgotPasswordViewModel(scope.get<RegistrationApi>(), scope.get<LoginApi>(), scope.get<AppConfigRepository>())
    }
}
