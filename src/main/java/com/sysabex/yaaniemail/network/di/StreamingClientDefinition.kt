/*
 * Koin definition that returns the OkHttpClient built by provideStreamingClient; all five
 * arguments are resolved from the scope without qualifiers, with their types inferred from its
 * parameter list.
 */
package com.sysabex.yaaniemail.network.di

import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StreamingClientDefinition : (Scope, ParametersHolder) -> OkHttpClient {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClient {
        return provideStreamingClient(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

}
