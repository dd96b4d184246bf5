/*
 * Creates a MobileConnectViewModel with no injected dependencies, so the scope and parameters go
 * unused.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.login.viewmodels.MobileConnectViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val MobileConnectViewModelDefinition: Scope.(ParametersHolder) -> MobileConnectViewModel =
	{
		MobileConnectViewModel()
	}
