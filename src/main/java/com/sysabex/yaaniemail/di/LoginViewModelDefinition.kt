/*
 * Creates a LoginViewModel from ten dependencies, all resolved from the calling scope. It never
 * looks up an account scope and ignores the passed parameters.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val LoginViewModelDefinition: Scope.(ParametersHolder) -> LoginViewModel =
	{
		LoginViewModel(
			savedStateHandle = get(),
			serviceApi = get(),
			configApi = get(),
			unauthenticatedAccountApi = get(),
			appConfigs = get(),
			environmentManager = get(),
			analyticsLogger = get(),
			accountStorage = get(),
			accountManager = get(),
			tokenRepository = get(),
		)
	}
