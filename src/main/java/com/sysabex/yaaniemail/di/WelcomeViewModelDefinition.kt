/*
 * Creates a WelcomeViewModel with one dependency resolved by type from the calling scope.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.login.viewmodels.WelcomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val WelcomeViewModelDefinition: Scope.(ParametersHolder) -> WelcomeViewModel =
	{
		WelcomeViewModel(get())
	}
