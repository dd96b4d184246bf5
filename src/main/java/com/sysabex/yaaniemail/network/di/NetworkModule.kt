/*
 * Builds the Koin module that wires the app's HTTP stack, mostly as singletons resolved lazily on
 * first request. Two OkHttp clients are defined: a common one with connectivity, header and
 * logging interceptors, and a Google OAuth one that only logs. Each client feeds a
 * Retrofit.Builder registered under the same qualifier, and Koin tells them apart by type plus
 * qualifier. The REST clients then receive whichever qualified object matches their constructor
 * parameter type.
 */
package com.sysabex.yaaniemail.network.di

import app.network.api.EulaApi
import app.network.api.GoogleTokenApi as GoogleOAuthApi
import app.network.api.LaunchIntentProvider
import app.network.api.LoginApi
import app.network.api.RegistrationApi
import app.network.api.ServerConfigApi
import com.sysabex.yaaniemail.network.clients.GoogleOAuthRestClient
import com.sysabex.yaaniemail.network.clients.NonAccountRestClient
import com.sysabex.yaaniemail.network.interceptors.HeaderInterceptor
import com.sysabex.yaaniemail.utils.NetworkMonitor
import app.api.AccountApi
import app.api.GoogleTokenApi
import network.NetworkConfig
import network.NetworkSession
import okhttp3.CertificatePinner
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

val networkModule = module {
    scope(named("ACCOUNT")) {
    }
    single { NetworkMonitor(get()) }
    single { HeaderInterceptor(get()) }
    single(named("COMMON_CLIENT")) {
        // Interceptors run in the order added, so the connectivity check fails offline requests
        // before headers are added or anything is logged.
        OkHttpClient.Builder()
            .addInterceptor(get<NoConnectivityInterceptor>())
            .addInterceptor(get<HeaderInterceptor>())
            .addInterceptor(get<HttpLoggingInterceptor>())
            .cookieJar(get())
            .certificatePinner(get())
            .build()
    }
    // This client gets no header interceptor, cookie jar or certificate pinner from this module,
    // only logging.
    single(named("GOOGLE_OAUTH_CLIENT")) {
        OkHttpClient.Builder()
            .addInterceptor(get<HttpLoggingInterceptor>())
            .build()
    }
    single(named("COMMON_CLIENT")) {
        Retrofit.Builder().client(get(named("COMMON_CLIENT")))
    }
    single(named("GOOGLE_OAUTH_CLIENT")) {
        Retrofit.Builder().client(get(named("GOOGLE_OAUTH_CLIENT")))
    }
    single { AccountApi(get()) }
    single { GoogleTokenApi(get()) }
    // One shared instance answers lookups for all four interfaces listed in binds.
    single { NonAccountRestClient(get(named("COMMON_CLIENT"))) } binds arrayOf(
        EulaApi::class,
        ServerConfigApi::class,
        RegistrationApi::class,
        LoginApi::class
    )
    single { GoogleOAuthRestClient(get(named("GOOGLE_OAUTH_CLIENT"))) } bind GoogleOAuthApi::class
    single<retrofit2.Converter.Factory> { GsonConverterFactory.create() }
    single<retrofit2.CallAdapter.Factory> { RxJava2CallAdapterFactory.create() }
    // NO_COOKIES stores and sends no cookies, and CertificatePinner.DEFAULT holds no pins.
    single { CookieJar.NO_COOKIES }
    single { CertificatePinner.DEFAULT }
    // BASIC logs request and response lines only, without headers or bodies.
    single { HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC } }
    single { NoConnectivityInterceptor(get()) }
    single { NetworkConfig() }
    single { NetworkSession() }
    // A factory builds a new instance on each lookup instead of sharing one.
    factory { LaunchIntentProvider(get()) }
}
