/*
 * Creates a ComposerViewModel from four dependencies resolved in the calling scope, with no
 * account-scope lookup and the parameters ignored.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.email.composer.viewmodel.ComposerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ComposerViewModelDefinition: Scope.(ParametersHolder) -> ComposerViewModel =
	{
		ComposerViewModel(
			context = get(),
			appConfigs = get(),
			analyticsLogger = get(),
			accountManager = get(),
		)
	}
