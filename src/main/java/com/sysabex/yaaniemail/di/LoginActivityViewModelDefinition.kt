/*
 * Creates a LoginActivityViewModel with all five dependencies resolved by type from the calling
 * scope. It uses no account scope and ignores the parameters.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.login.viewmodels.LoginActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val LoginActivityViewModelDefinition: Scope.(ParametersHolder) -> LoginActivityViewModel =
	{
		LoginActivityViewModel(
			savedStateHandle = get(),
			analyticsLogger = get(),
			appConfigs = get(),
			environmentManager = get(),
			userBehaviorManager = get(),
		)
	}
