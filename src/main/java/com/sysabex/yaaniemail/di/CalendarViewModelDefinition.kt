/*
 * Creates a CalendarViewModel. Both repositories and the date-time provider come from the account
 * scope, while all three mappers come from the scope running the definition, and the parameters
 * are ignored.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.calendar.main.viewmodel.CalendarViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CalendarViewModelDefinition: Scope.(ParametersHolder) -> CalendarViewModel =
	{
		// Account-bound dependencies come from the current account's scope
		val scope = getScope(currentAccountId())
		CalendarViewModel(
			calendarRepository = scope.get(),
			appointmentRepository = scope.get(),
			viewStateMapper = get(),
			appointmentsViewStateMapper = get(),
			calendarViewDataMapper = get(),
			dateTimeProvider = scope.get(),
		)
	}
