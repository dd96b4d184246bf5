/*
 * Wraps a Koin lookup of AnalyticsLogger as a no-argument function. Each call resolves it through
 * the given component callbacks with the optional qualifier and parameters.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.content.ComponentCallbacks
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AnalyticsLoggerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AnalyticsLogger {
    override fun invoke() =
        callbacks.get<AnalyticsLogger>(qualifier = qualifier, parameters = parameters)
}
