/*
 * Exposes AppConfigRepository as a function. Every invoke asks Koin, through the component
 * callbacks, for the binding that matches the optional qualifier and parameters.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.content.ComponentCallbacks
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AppConfigRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AppConfigRepository {
    override fun invoke() =
        callbacks.get<AppConfigRepository>(qualifier = qualifier, parameters = parameters)
}
