/*
 * Koin definition that creates a Retrofit.Builder through provideRetrofitBuilder, using the
 * REST_CLIENT-qualified dependency plus two unqualified ones whose types Kotlin infers from that
 * function's parameters.
 */
package com.sysabex.yaaniemail.network.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object RetrofitBuilderDefinition : (Scope, ParametersHolder) -> Retrofit.Builder {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit.Builder {
        return provideRetrofitBuilder(
            scope.get(named("REST_CLIENT")),
            scope.get(),
            scope.get(),
        )
    }
}
