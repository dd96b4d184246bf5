/*
 * Supplies the retrofit CallAdapter.Factory to Koin.
 */
package com.sysabex.yaaniemail.network.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.CallAdapter

/**
 * Koin definition for the [CallAdapter.Factory].
 */
internal object CallAdapterFactoryDefinition : (Scope, ParametersHolder) -> CallAdapter.Factory {
    /**
     * Returns the callAdapterFactory property as is; neither the scope nor the parameters are
     * used.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): CallAdapter.Factory = callAdapterFactory
}
