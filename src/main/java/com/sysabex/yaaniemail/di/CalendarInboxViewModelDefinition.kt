/*
 * Creates a CalendarInboxViewModel whose dependencies all come from the current account's scope.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.calendar.viewmodels.CalendarInboxViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CalendarInboxViewModelDefinition: Scope.(ParametersHolder) -> CalendarInboxViewModel =
	{
		getScope(currentAccountId()).run {
			// Because run makes that scope the receiver, each plain get() resolves there.
			CalendarInboxViewModel(
				appointmentRepository = get(),
				calendarInboxViewItemMapper = get(),
			)
		}
	}
