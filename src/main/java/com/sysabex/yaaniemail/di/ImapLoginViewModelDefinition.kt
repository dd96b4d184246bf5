/*
 * Creates an ImapLoginViewModel with the Android Application from Koin's androidApplication() as
 * its context, and takes the repository, logger, configs and account manager from the calling
 * scope.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.login.viewmodels.ImapLoginViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ImapLoginViewModelDefinition: Scope.(ParametersHolder) -> ImapLoginViewModel =
	{
		ImapLoginViewModel(
			context = androidApplication(),
			imapLoginRepository = get(),
			analyticsLogger = get(),
			appConfigs = get(),
			accountManager = get(),
		)
	}
