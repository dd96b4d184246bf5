/*
 * Wires the app's HTTP and mail stack into Koin. Root singletons hold the shared parts: the
 * converter, the RxJava call adapter, the certificate pinner, the cookie jar, logging and Chucker
 * interceptors, a general OkHttpClient and Retrofit builder, and a separate Google OAuth client
 * and builder. The ACCOUNT scope rebuilds the client and builder with that account's interceptors,
 * adds a streaming client, and registers two implementation sets. Callers choose a set by
 * qualifier: named(AccountType.YAANI.id) for the REST one, named(AccountType.JAKARTA.id) for the
 * IMAP one. The IMAP set rests on a lazy chain: Properties, then Session, then Store and
 * Transport, then their connectors.
 */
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
import app.network.api.AppointmentApi
import app.network.api.AttachmentApi
import app.network.api.AutoReplyApi
import app.network.api.BlockedUsersApi
import app.network.api.CalendarApi
import app.network.api.EulaApi
import app.network.api.EventStream
import app.network.api.FeedbackApi
import app.network.api.FolderApi
import app.network.api.LoginApi
import app.network.api.MailSyncApi
import app.network.api.OperationProvider
import app.network.api.RegistrationApi
import app.network.api.SearchRepository
import app.network.api.ServerConfigApi
import app.network.api.LaunchIntentProvider
import com.google.gson.Gson
import com.sysabex.yaaniemail.accounts.AccountField
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.types.AccountType
import com.sysabex.yaaniemail.network.extentions.applyConnectionSettings
import com.sysabex.yaaniemail.network.interceptors.HeaderInterceptor
import com.sysabex.yaaniemail.network.interceptors.TokenInterceptor
import com.sysabex.yaaniemail.utils.LogConfig
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import okhttp3.CertificatePinner
import okhttp3.CookieJar
import okhttp3.java.net.cookiejar.JavaNetCookieJar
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
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.sysabex.yaaniemail.settings.fragments.safeSenders.SafeSenderRestService
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Definitions whose qualifier and type match are the same entry, so the two GOOGLE_OAUTH_CLIENT
 * entries differ only by type: one is an OkHttpClient, the other a Retrofit.Builder.
 */
val networkModule = module {
    // The String argument resolves to the single String definition, resolveEndpoint, so every
    // Retrofit API built from the shared builder gets the same base URL.
    single { createMailApi(get(), get()) }
    // One cookie jar, held in memory and accepting every cookie, is passed to both the root client
    // and every account-scoped client.
    single { createCookieJar() }
    // The Google OAuth client: no app headers, cookie jar or pinner.
    single(named("GOOGLE_OAUTH_CLIENT")) { createDebugHttpClient(get(), get()) }
    // The qualified get has the type Retrofit.Builder, so it resolves the GOOGLE_OAUTH_CLIENT
    // builder registered below. GoogleTokenApi calls therefore pass only through logging and
    // Chucker.
    single {
        createApiService(get(named("GOOGLE_OAUTH_CLIENT")), "https://oauth2.googleapis.com/")
    }
    // Converts with the Gson instance from the graph; both root builders and the scoped builder
    // reuse this one factory.
    single { createGsonConverterFactory(get()) }
    single { createLoggingInterceptor() }
    // getOrNull lets the root client be built when no TokenInterceptor can be resolved. This
    // module registers one only inside the account scope.
    single {
        createHttpClient(get(), get(), getOrNull(), get(), get(), get(), get())
    }
    // Root builder used by the String-based AccountApi. Retrofit.Builder is mutable, so each
    // baseUrl call changes this shared instance.
    single { createRetrofitBuilder(get(), get(), get()) }
    single(named("GOOGLE_OAUTH_CLIENT")) {
        createRetrofitBuilder(get(named("GOOGLE_OAUTH_CLIENT")), get(), get())
    }
    // Registered as an unqualified String, so every unqualified get<String>() in this graph
    // receives this endpoint.
    single { resolveEndpoint(get()) }
    // Despite its name, this supplies the CallAdapter.Factory that both root builders and the
    // scoped builder take.
    single { createSessionStore() }
    // One pinner serves the root client, every scoped client and the streaming client. The Google
    // OAuth client alone is built without it.
    single { createCertificatePinner(get()) }
    single(definition = ChuckerCollectorDefinition)
    single { createChuckerInterceptor(get(), get()) }
    single { createIntentProvider(get()) }
    single(definition = NetworkMonitorDefinition)
    single(definition = NoConnectivityInterceptorDefinition)
    // The root HeaderInterceptor goes into the root client, which backs the non-account APIs
    // below.
    single(definition = HeaderInterceptorDefinition)
    // One client serves the four APIs that need no account.
    single(definition = NonAccountRestClientDefinition) binds
        arrayOf(EulaApi::class, ServerConfigApi::class, RegistrationApi::class, LoginApi::class)
    // Bound to app.network.api.GoogleTokenApi, a type different from the imported
    // app.api.GoogleTokenApi that the Retrofit service above provides, so each resolves
    // separately.
    single(definition = GoogleOAuthRestClientDefinition) bind app.network.api.GoogleTokenApi::class
    // Per-account definitions; the scope id is the account id
    scope(named("ACCOUNT")) {
        // The account's own interceptors, HTTP client and Retrofit builder hide the root ones
        // inside this scope, so its calls carry the account's device id and token.
        scoped(definition = HeaderInterceptorDefinition)
        // Resolved with get() by the streaming client, so that client cannot be built without this
        // definition.
        scoped(definition = TokenInterceptorDefinition)
        // Same construction as the root client, but getOrNull now finds the scoped
        // TokenInterceptor. That interceptor is added last, after logging and Chucker, so those
        // two see each request before it does.
        scoped { createHttpClient(get(), get(), getOrNull(), get(), get(), get(), get()) }
        // Converter and call adapter still come from the root; only the client is per account.
        scoped { createRetrofitBuilder(get(), get(), get()) }
        // id is the scope id, which is the account id. The builder is the scoped one and the
        // result is app.api.MailApi, not the app.network.api.MailApi bound further down.
        scoped { createScopedkService(get(), id) }
        // Shares the scoped builder with the line above; each sets baseUrl just before build, so
        // both services get this account's endpoint.
        scoped { get<Retrofit.Builder>().baseUrl(get<EnvironmentManager>().getApiEndpoint(id)).build().create(SafeSenderRestService::class.java) }
        // The streaming client takes the scoped header and token interceptors but is built without
        // the cookie jar or the connectivity interceptor.
        scoped(named("SOCKET_CLIENT")) { createStreamingClient(get(), get(), get(), get(), get()) }
        // The OkSse wrapper always gets the SOCKET_CLIENT OkHttpClient, never the regular scoped
        // client.
        scoped { createWrappedClient(get(named("SOCKET_CLIENT"))) }
        scoped(definition = WebSocketClientDefinition) bind EventStream::class
        // Callers reach these ten interfaces through named(AccountType.YAANI.id). The Jakarta set
        // covers the same interfaces under its own qualifier, except that only this set lists
        // FeedbackApi and only the Jakarta set lists MailSyncApi.
        scoped(qualifier = named(AccountType.YAANI.id), definition = YaaniAccountRestClientDefinition) binds
            arrayOf(
                FolderApi::class,
                app.network.api.MailApi::class,
                AttachmentApi::class,
                OperationProvider::class,
                AutoReplyApi::class,
                AppointmentApi::class,
                FeedbackApi::class,
                CalendarApi::class,
                BlockedUsersApi::class,
                app.network.api.AccountApi::class,
            )
        // The search implementation for YAANI accounts, chosen by the same qualifier.
        scoped(qualifier = named(AccountType.YAANI.id), definition = YaaniSearchApiDefinition) bind SearchRepository::class
        // This module has no JAKARTA-qualified CalendarApiService.
        scoped<api.CalendarApiService>(named(AccountType.YAANI.id)) { api.AppointmentCalendarApiService(get(named(AccountType.YAANI.id))) }
        // factory, not scoped: each request gets a new handler instance.
        factory(qualifier = named(AccountType.YAANI.id), definition = NoopInlineImageHandlerDefinition)
        // Start of the IMAP chain. Each link is created once per account scope, on first request,
        // and pulls in the links before it.
        scoped(definition = ImapPropertiesDefinition)
        scoped(definition = MailSessionDefinition)
        scoped(definition = MailStoreDefinition)
        scoped(definition = MailTransportDefinition)
        scoped(definition = StoreConnectorDefinition)
        scoped(definition = TransportConnectorDefinition)
        // The IMAP-backed counterpart of the YAANI set above; its dependencies come from the chain
        // just registered.
        scoped(qualifier = named(AccountType.JAKARTA.id), definition = JakartaMailClientDefinition) binds
            arrayOf(
                FolderApi::class,
                app.network.api.MailApi::class,
                AttachmentApi::class,
                OperationProvider::class,
                AutoReplyApi::class,
                AppointmentApi::class,
                CalendarApi::class,
                BlockedUsersApi::class,
                app.network.api.AccountApi::class,
                MailSyncApi::class,
            )
        // Both search implementations are bound to SearchRepository, so a lookup must name the
        // account type's qualifier.
        scoped(qualifier = named(AccountType.JAKARTA.id), definition = JakartaSearchApiDefinition) bind SearchRepository::class
        // Also a factory, so every request gets a new CID handler.
        factory(qualifier = named(AccountType.JAKARTA.id), definition = CidInlineImageHandlerDefinition)
    }
}

/**
 * Returns app.api.AccountApi. Setting baseUrl mutates the shared root builder before build.
 */
private fun createMailApi(builder: Retrofit.Builder, baseUrl: String): AccountApi = builder
    .baseUrl(baseUrl)
    .build()
    .create(AccountApi::class.java)

/**
 * A null store makes CookieManager use its default in-memory store, so cookies do not outlive the
 * process.
 */
private fun createCookieJar(): CookieJar = JavaNetCookieJar(
    CookieManager(null, CookiePolicy.ACCEPT_ALL)
)

/**
 * Uses the same 60-second timeouts as the main client. Logging runs before Chucker.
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

/**
 * The passed builder is the GOOGLE_OAUTH_CLIENT one, so the fixed Google base URL is set on that
 * builder only.
 */
private fun createApiService(
    builder: Retrofit.Builder,
    baseUrl: String,
): GoogleTokenApi = builder
    .baseUrl(baseUrl)
    .build()
    .create(GoogleTokenApi::class.java)

private fun createGsonConverterFactory(gson: Gson): Converter.Factory = GsonConverterFactory.create(gson)

/**
 * Routes OkHttp log lines to Timber under the tag "OkHttp".
 */
private fun createLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor { message ->
    Timber.tag("OkHttp").d(message)
}.apply {
    // BASIC logs only the request and response lines, with no headers or bodies.
    level = HttpLoggingInterceptor.Level.BASIC
}

/**
 * Application interceptors run in the order they are added: header, connectivity, logging,
 * Chucker, then the optional token interceptor.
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
 * Used by ImapPropertiesDefinition with the scope id as accountId.
 */
internal fun createImapProperties(
    accountId: String,
    accountManager: AccountManager,
): Properties {
    val config = accountManager.getImapConfiguration(accountId)
        ?: error("imap account configuration is null")
    // Only the OAuth flag and the two connection types from the configuration reach the
    // Properties.
    return Properties().applyConnectionSettings(
        isOAuth = config.isOAuth,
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
 * The base URL for the shared APIs comes from apiEndpoint; any change to that value changes
 * every endpoint built from the shared Retrofit builder.
 */
private fun resolveEndpoint(endpointProvider: EnvironmentManager): String {
    // Read once, when the String single is first resolved.
    return endpointProvider.apiEndpoint
}

/**
 * Session.getInstance returns a new Session each call, so each account scope has its own.
 */
internal fun createMailSession(props: Properties): Session {
    val session = Session.getInstance(props)
    // Runs on every Session creation, that is, once per account scope.
    LogConfig.configure()
    return session
}

internal fun createMailStore(
    accountId: String,
    session: Session,
    accountManager: AccountManager,
): Store {
    // getStore picks the provider from the URLName's protocol, so the scheme of the stored URL
    // decides the Store implementation.
    val storeUrl = accountManager.getField(AccountField.STORE_URL, accountId)
    return session.getStore(URLName(storeUrl ?: ""))
}

internal fun createMailTransport(
    accountId: String,
    session: Session,
    accountManager: AccountManager,
): Transport {
    // As with the Store, the protocol of the stored TRANSPORT_URL selects the Transport provider.
    val server = accountManager.getField(AccountField.TRANSPORT_URL, accountId)
    return session.getTransport(URLName(server ?: ""))
}

/**
 * A read timeout of 0 disables the read timeout, which lets a stream stay open indefinitely.
 * Connect and write timeouts keep OkHttp's defaults. Here the token interceptor runs before
 * logging and Chucker, the reverse of the order in createHttpClient.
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
 * The base URL comes from the API endpoint of the account named by the scope id, so each account scope
 * gets its own MailApi.
 */
private fun Scope.createScopedkService(
    builder: Retrofit.Builder,
    scopeID: String,
): MailApi = builder
    .baseUrl(get<EnvironmentManager>().getApiEndpoint(scopeID))
    .build()
    .create(MailApi::class.java)

/**
 * Calls made through Retrofit subscribe on the RxJava io scheduler unless the caller chooses
 * otherwise.
 */
private fun createSessionStore(): CallAdapter.Factory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())

/**
 * Pins are added for the environment's SSL common name, using its certificate list as pin
 * strings; CertificatePinner.Builder.add throws if any pin lacks a known hash prefix.
 */
private fun createCertificatePinner(certificatePinnerConfig: EnvironmentManager): CertificatePinner {
    val builder = CertificatePinner.Builder()
    // Null entries are dropped before the spread. All remaining pins apply to the single host
    // pattern sslCommonName.
    builder.add(
        certificatePinnerConfig.sslCommonName,
        *certificatePinnerConfig.sslCertificates.filterNotNull().toTypedArray()
    )
    return builder.build()
}

/**
 * Chucker keeps up to 250000 bytes of each body and does not force-read response bodies the app
 * leaves unconsumed.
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
 * Gives callers an Intent that opens Chucker's inspector UI without depending on Chucker directly.
 */
private fun createIntentProvider(context: Context): LaunchIntentProvider = object : LaunchIntentProvider {
    override fun getLaunchIntent(): Intent = Chucker.getLaunchIntent(context)
}
