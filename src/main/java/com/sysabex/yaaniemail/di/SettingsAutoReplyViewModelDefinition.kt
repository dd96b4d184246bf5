package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.settings.autoreply.presentation.SettingsAutoReplyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Expects a String user name as the first parameter; get() fails if none is passed. The existing
 * comment covers which scope supplies what.
 */
val SettingsAutoReplyViewModelDefinition: Scope.(ParametersHolder) -> SettingsAutoReplyViewModel =
	{ parameters ->
		val userName: String = parameters.get()
		// Repository and date provider come from the scope named by the parameter, the mapper from the calling scope
		val scope = getScope(userName)
		SettingsAutoReplyViewModel(
			settingsAutoReplyRepository = scope.get(),
			viewStateMapper = get(),
			dateTimeProvider = scope.get(),
		)
	}
