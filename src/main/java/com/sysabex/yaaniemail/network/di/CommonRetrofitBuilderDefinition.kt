/*
 * Creates the Retrofit builder for ordinary API calls, pairing the HTTP client named COMMON_CLIENT
 * with the JSON and XML converters from the scope.
 */
package com.sysabex.yaaniemail.network.di

import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import zc.a_2

internal object CommonRetrofitBuilderDefinition : (Scope, a_2) -> Retrofit.Builder {
    override fun invoke(
        scope: Scope,
        parametersHolder: a_2,
    ): Retrofit.Builder =
        provideRetrofitBuilder(
            httpClient = scope.get(named("COMMON_CLIENT")),
            jsonConverter = scope.get(),
            xmlConverter = scope.get(),
        )
}
