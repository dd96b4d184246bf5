/*
 * Creates a ComposeAppointmentViewModel. The appointment repository, date-time provider and
 * autocomplete use case come from the current account's scope, and configs, network helper,
 * account manager and account storage come from the calling scope.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.viewmodels.ComposeAppointmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ComposeAppointmentViewModelDefinition: Scope.(ParametersHolder) -> ComposeAppointmentViewModel =
	{
		val scope = getScope(currentAccountId())
		ComposeAppointmentViewModel(
			appointmentRepository = scope.get(),
			appConfigs = get(),
			networkHelper = get(),
			accountManager = get(),
			dateTimeProvider = scope.get(),
			autoCompleteUseCase = scope.get(),
			accountStorage = get(),
		)
	}
