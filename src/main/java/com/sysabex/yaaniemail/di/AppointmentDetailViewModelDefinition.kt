/*
 * Builds an AppointmentDetailViewModel for Koin. The repository and view-state mapper come from
 * the current account's scope, and the helper and account manager come from the calling scope.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.calendar.viewmodels.AppointmentDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AppointmentDetailViewModelDefinition: Scope.(ParametersHolder) -> AppointmentDetailViewModel =
	{
		val scope = getScope(currentAccountId())
		AppointmentDetailViewModel(
			appointmentRepository = scope.get(),
			resourcesHelper = get(),
			accountManager = get(),
			viewStateMapper = scope.get(),
		)
	}
