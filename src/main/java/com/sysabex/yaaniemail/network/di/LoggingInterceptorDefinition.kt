/*
 * Supplies the OkHttp HttpLoggingInterceptor to Koin.
 */
package com.sysabex.yaaniemail.network.di

import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for the [HttpLoggingInterceptor].
 */
internal object LoggingInterceptorDefinition : (Scope, ParametersHolder) -> HttpLoggingInterceptor {
    /**
     * Delegates to provideLoggingInterceptor; nothing is read from the scope or the parameters.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): HttpLoggingInterceptor = provideLoggingInterceptor()
}
