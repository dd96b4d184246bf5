/*
 * Builds NoConnectivityInterceptor for Koin, handing it the NetworkMonitor.
 */
package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.utils.NetworkMonitor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for [NoConnectivityInterceptor], built with the [NetworkMonitor].
 */
internal object NoConnectivityInterceptorDefinition :
    (Scope, ParametersHolder) -> NoConnectivityInterceptor {
    /**
     * NetworkMonitor is resolved from the scope by type on each invocation and passed to the
     * interceptor's constructor.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): NoConnectivityInterceptor = NoConnectivityInterceptor(scope.get<NetworkMonitor>())
}
