/*
 * Builds a debug HTTP client from only the Chucker and logging interceptors, without the cookie
 * jar, certificate pinner or header interceptor that HttpClientDefinition passes.
 */
package com.sysabex.yaaniemail.network.di

import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import zc.a_2

internal object DebugHttpClientDefinition : (Scope, a_2) -> OkHttpClient {
    override fun invoke(
        scope: Scope,
        parametersHolder: a_2,
    ): OkHttpClient =
        provideDebugHttpClient(
            chuckerInterceptor = scope.get(),
            loggingInterceptor = scope.get(),
        )
}
