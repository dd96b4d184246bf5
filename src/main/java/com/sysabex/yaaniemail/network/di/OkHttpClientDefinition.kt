/*
 * Koin definition that assembles this scope's OkHttpClient. It resolves the cookie jar,
 * certificate pinner, token, logging, header and no-connectivity interceptors and the SessionStore
 * from the scope, then hands them all to provideOkHttpClient.
 */
package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.network.interceptors.HeaderInterceptor
import com.sysabex.yaaniemail.network.interceptors.TokenInterceptor
import okhttp3.CertificatePinner
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import session.SessionStore

internal object OkHttpClientDefinition : (Scope, ParametersHolder) -> OkHttpClient {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClient {
        val cookieJar = scope.get<CookieJar>()
        val certificatePinner = scope.get<CertificatePinner>()
        val noConnectivityInterceptor = scope.get<NoConnectivityInterceptor>()
        val headerInterceptor = scope.get<HeaderInterceptor>()
        // Arguments are positional and are not in the order of the lookups above, so keep them
        // matched to provideOkHttpClient's parameter list when you edit this call.
        return provideOkHttpClient(
            cookieJar,
            certificatePinner,
            scope.get<TokenInterceptor>(),
            scope.get<HttpLoggingInterceptor>(),
            headerInterceptor,
            noConnectivityInterceptor,
            scope.get<SessionStore>()
        )
    }
}
