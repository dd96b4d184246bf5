/*
 * Creates the network monitor directly from the scope's Android Context, so a Context must be
 * registered before this definition is resolved.
 */
package com.sysabex.yaaniemail.network.di

import android.content.Context
import com.sysabex.yaaniemail.utils.NetworkMonitor
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object NetworkMonitorDefinition : (Scope, ParametersHolder) -> NetworkMonitor {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): NetworkMonitor {
        return NetworkMonitor(scope.get<Context>())
    }
}
