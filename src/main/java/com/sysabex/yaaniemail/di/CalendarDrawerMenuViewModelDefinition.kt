/*
 * Creates a CalendarDrawerMenuViewModel. The calendar repository comes from the current account's
 * scope, and the view-data mapper comes from the scope running the definition.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.calendar.viewmodels.CalendarDrawerMenuViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CalendarDrawerMenuViewModelDefinition: Scope.(ParametersHolder) -> CalendarDrawerMenuViewModel =
	{
		val scope = getScope(currentAccountId())
		CalendarDrawerMenuViewModel(
			calendarRepository = scope.get(),
			calendarViewDataMapper = get(),
		)
	}
