package com.sysabex.yaaniemail.network.di

import android.content.Context
import android.content.Intent
import com.chuckerteam.chucker.api.Chucker
import com.here.oksse.OkSse
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import app.api.AccountApi
import app.api.GoogleTokenApi
import app.api.MailApi
import app.network.api.AccountSession
import app.network.api.AuthStringProvider
import app.network.api.LaunchIntentProvider
import com.google.gson.Gson
import com.sysabex.yaaniemail.accounts.AccountField
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.network.extentions.applyConnectionSettings
import com.sysabex.yaaniemail.network.interceptors.HeaderInterceptor
import com.sysabex.yaaniemail.network.interceptors.TokenInterceptor
import com.sysabex.yaaniemail.utils.LogConfig
import okhttp3.CertificatePinner
import okhttp3.CookieJar
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Properties
import java.util.concurrent.TimeUnit
import javax.mail.Session
import javax.mail.Store
import javax.mail.Transport
import javax.mail.URLName
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

val networkModule = module {
    // The two String arguments here and in createApiService both resolve to the single String
    // definition, resolveEndpoint, so every Retrofit API built from the shared builder gets the
    // same base URL.
    single { createMailApi(get(), get()) }
    single { createCookieJar() }
    single { createDebugHttpClient(get(), get()) }
    single { createApiService(get(), get()) }
    single { createGsonConverterFactory(get()) }
    single { createLoggingInterceptor() }
    single {
        // The token interceptor is optional: getOrNull() yields null when no TokenInterceptor is
        // defined, and the client is then built without it.
        createHttpClient(get(), get(), getOrNull(), get(), get(), get(), get())
    }
    single { createWrappedClient(get()) }
    single { createRetrofitBuilder(get(), get(), get()) }
    single { resolveEndpoint(get()) }
    single { createSessionStore() }
    single { createStreamingClient(get(), get(), get(), get(), get()) }
    single { createCertificatePinner(get()) }
    single { createChuckerInterceptor(get(), get()) }
    single { createIntentProvider(get()) }
    // Per-account definitions; the scope id is the account id
    scope(named("account")) {
        scoped(definition = YaaniAccountRestClientDefinition)
        scoped { createScopedkService(get(), id) }
        scoped(definition = ImapPropertiesDefinition)
        scoped(definition = MailSessionDefinition)
        scoped(definition = MailStoreDefinition)
        scoped(definition = MailTransportDefinition)
        scoped(definition = StoreConnectorDefinition)
        scoped(definition = TransportConnectorDefinition)
        scoped(definition = JakartaMailClientDefinition)
        scoped(definition = JakartaSearchApiDefinition)
    }
}

private fun createMailApi(builder: Retrofit.Builder, baseUrl: String): AccountApi = builder
    .baseUrl(baseUrl)
    .build()
    .create(AccountApi::class.java)

/**
 * A null store falls back to the in-memory default, so cookies last only for the process lifetime
 * and are accepted from every host.
 */
private fun createCookieJar(): CookieJar = JavaNetCookieJar(
    CookieManager(null, CookiePolicy.ACCEPT_ALL)
)

/**
 * No cookie jar, certificate pinner or header interceptor is set here, unlike createHttpClient.
 */
private fun createDebugHttpClient(
    chuckerInterceptor: ChuckerInterceptor,
    httpLoggingInterceptor: HttpLoggingInterceptor,
): OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(60, TimeUnit.SECONDS)
    .writeTimeout(60, TimeUnit.SECONDS)
    .readTimeout(60, TimeUnit.SECONDS)
    .addInterceptor(httpLoggingInterceptor)
    .addInterceptor(chuckerInterceptor)
    .build()

private fun createApiService(
    builder: Retrofit.Builder,
    baseUrl: String,
): GoogleTokenApi = builder
    .baseUrl(baseUrl)
    .build()
    .create(GoogleTokenApi::class.java)

private fun createGsonConverterFactory(gson: Gson): Converter.Factory = GsonConverterFactory.create(gson)

/**
 * BASIC logs request and response lines only, never headers or bodies.
 */
private fun createLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor { message ->
    Timber.tag("OkHttp").d(message)
}.apply {
    level = HttpLoggingInterceptor.Level.BASIC
}

/**
 * Interceptors run in the order added: headers are set before the connectivity check, and the
 * optional token interceptor runs last, after logging.
 */
private fun createHttpClient(
    cookieJar: CookieJar,
    certificatePinner: CertificatePinner,
    tokenInterceptor: TokenInterceptor?,
    httpLoggingInterceptor: HttpLoggingInterceptor,
    headerInterceptor: HeaderInterceptor,
    networkConnectivityInterceptor: NoConnectivityInterceptor,
    chuckerInterceptor: ChuckerInterceptor,
): OkHttpClient = OkHttpClient.Builder()
    .cookieJar(cookieJar)
    .connectTimeout(60, TimeUnit.SECONDS)
    .writeTimeout(60, TimeUnit.SECONDS)
    .readTimeout(60, TimeUnit.SECONDS)
    .certificatePinner(certificatePinner)
    .addInterceptor(headerInterceptor)
    .addInterceptor(networkConnectivityInterceptor)
    .addInterceptor(httpLoggingInterceptor)
    .addInterceptor(chuckerInterceptor)
    .apply { tokenInterceptor?.let { addInterceptor(it) } }
    .build()

private fun createWrappedClient(okHttpClient: OkHttpClient): OkSse = OkSse(
    okHttpClient
)

/**
 * Throws IllegalStateException when the account has no IMAP configuration, which fails creation of
 * everything in the account scope that needs these properties.
 */
internal fun createImapProperties(
    accountId: String,
    accountManager: AccountManager,
): Properties {
    val config = accountManager.getImapConfiguration(accountId)
        ?: error("imap account configuration is null")
    return Properties().applyConnectionSettings(
        oauth2 = config.isOAuth,
        incomingConnectionType = config.incomingConnectionType,
        outgoingConnectionType = config.outgoingConnectionType
    )
}

private fun createRetrofitBuilder(
    httpClient: OkHttpClient,
    converterFactory: Converter.Factory,
    callAdapterFactory: CallAdapter.Factory,
): Retrofit.Builder = Retrofit.Builder()
    .client(httpClient)
    .addConverterFactory(converterFactory)
    .addCallAdapterFactory(callAdapterFactory)

/**
 * The base URL for the shared APIs comes from getClientId(); any change to that value changes
 * every endpoint built from the shared Retrofit builder.
 */
private fun resolveEndpoint(endpointProvider: AuthStringProvider): String {
    return endpointProvider.getClientId()
}

/**
 * Session.getInstance returns a new session each call, so each account scope gets its own session
 * with its own properties.
 */
internal fun createMailSession(props: Properties): Session {
    val session = Session.getInstance(props)
    // Logging is configured after the session exists, on every scope creation.
    LogConfig.configure()
    return session
}

/**
 * A missing store URL becomes an empty URLName rather than a failure, so the error surfaces later,
 * when the store is used.
 */
internal fun createMailStore(
    accountId: String,
    session: Session,
    accountManager: AccountManager,
): Store {
    val storeUrl = accountManager.getField(AccountField.STORE_URL, accountId)
    return session.getStore(URLName(storeUrl ?: ""))
}

internal fun createMailTransport(
    accountId: String,
    session: Session,
    accountManager: AccountManager,
): Transport {
    // As with the store, a missing transport URL falls back to an empty URLName.
    val server = accountManager.getField(AccountField.TRANSPORT_URL, accountId)
    return session.getTransport(URLName(server ?: ""))
}

/**
 * A read timeout of 0 disables it, so long-lived streaming responses are never cut off while idle;
 * failed connections are retried.
 */
private fun createStreamingClient(
    headerInterceptor: HeaderInterceptor,
    tokenInterceptor: TokenInterceptor,
    chuckerInterceptor: ChuckerInterceptor,
    httpLoggingInterceptor: HttpLoggingInterceptor,
    certificatePinner: CertificatePinner,
): OkHttpClient = OkHttpClient.Builder()
    .readTimeout(0, TimeUnit.SECONDS)
    .retryOnConnectionFailure(true)
    .certificatePinner(certificatePinner)
    .addInterceptor(headerInterceptor)
    .addInterceptor(tokenInterceptor)
    .addInterceptor(httpLoggingInterceptor)
    .addInterceptor(chuckerInterceptor)
    .build()

/**
 * The base URL comes from the refresh token lookup keyed by the scope id, so each account scope
 * gets its own MailApi.
 */
private fun Scope.createScopedkService(
    builder: Retrofit.Builder,
    scopeID: String,
): MailApi = builder
    .baseUrl(get<AuthStringProvider>().getRefreshToken(scopeID))
    .build()
    .create(MailApi::class.java)

private fun createSessionStore(): ld.g_2 = ld.g_2.d(la.a_2.c())

/**
 * Pins are added for the host named by the active account id, using the account id list as pin
 * strings; CertificatePinner.Builder.add throws if any pin lacks a known hash prefix.
 */
private fun createCertificatePinner(certificatePinnerConfig: AccountSession): CertificatePinner {
    val builder = CertificatePinner.Builder()
    builder.add(
        certificatePinnerConfig.activeAccountId.orEmpty(),
        *certificatePinnerConfig.accountIds.toTypedArray()
    )
    return builder.build()
}

/**
 * The argument 250000 is the content length limit passed to the builder.
 */
private fun createChuckerInterceptor(
    context: Context,
    chuckerCollector: ChuckerCollector,
): ChuckerInterceptor = ChuckerInterceptor.Builder(context)
    .collector(chuckerCollector)
    .maxContentLength(250000)
    .redactHeaders(emptySet<String>())
    .alwaysReadResponseBody(false)
    .build()

/**
 * The launch intent is recomputed on every property read, not cached.
 */
private fun createIntentProvider(context: Context): LaunchIntentProvider = object : LaunchIntentProvider {
    override fun getLaunchIntent(): Intent = Chucker.getLaunchIntent(context)
}
