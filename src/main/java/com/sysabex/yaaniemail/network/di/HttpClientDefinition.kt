/*
 * Assembles the main HTTP client from the scope's cookie jar, certificate pinner, and header,
 * connectivity, logging and Chucker interceptors.
 */
package com.sysabex.yaaniemail.network.di

import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import zc.a_2

internal object HttpClientDefinition : (Scope, a_2) -> OkHttpClient {
    /**
     * No response cache is supplied, so provideHttpClient receives null for it.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: a_2,
    ): OkHttpClient =
        provideHttpClient(
            cookieJar = scope.get(),
            certificatePinner = scope.get(),
            cache = null,
            loggingInterceptor = scope.get(),
            headerInterceptor = scope.get(),
            noConnectivityInterceptor = scope.get(),
            chuckerInterceptor = scope.get(),
        )
}
