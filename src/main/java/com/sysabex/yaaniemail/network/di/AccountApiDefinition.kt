/*
 * Builds the account API from the Retrofit builder registered under COMMON_CLIENT, with an
 * endpoint that provideEndpoint computes from the scope's auth string provider.
 */
package com.sysabex.yaaniemail.network.di

import app.api.AccountApi
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.network.api.AuthStringProvider
import retrofit2.Retrofit
import zc.a_2

internal object AccountApiDefinition : (Scope, a_2) -> AccountApi {
    /**
     * The parameters holder goes unused, so callers cannot change the endpoint or builder.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: a_2,
    ): AccountApi =
        provideMailApi(
            builder = scope.get<Retrofit.Builder>(named("COMMON_CLIENT")),
            endpoint = provideEndpoint(scope.get<AuthStringProvider>()),
        )
}
