/*
 * Returns a Koin ScopeDSL block that, once applied to an open scope, declares the network objects
 * that live as long as that scope; scoped ones are built lazily on first lookup and then reused.
 * Mail backends are told apart by qualifiers named after AccountType ids. The Yaani REST client
 * and the Jakarta mail client are each bound to a list of API interfaces, so looking up any listed
 * interface with that qualifier yields the same instance; FeedbackApi is bound only for Yaani and
 * MailSyncApi only for Jakarta. Search follows the same pattern with SearchRepository. The
 * javax.mail chain goes from Properties into Session.getInstance, then to the session's store and
 * transport, then to StoreConnector and TransportConnector, so within one scope they all share one
 * Session. MessageResourceHandler is a factory built fresh on each lookup: the caller picks the
 * account type by qualifier and must pass the account id as a String parameter, for example
 * parametersOf(accountId).
 */
package com.sysabex.yaaniemail.network.di

import app.network.api.AccountApi
import app.network.api.AppointmentApi
import app.network.api.AttachmentApi
import app.network.api.AutoReplyApi
import app.network.api.BlockedUsersApi
import app.network.api.CalendarApi
import app.network.api.EventStream
import app.network.api.FeedbackApi
import app.network.api.FolderApi
import app.network.api.MailApi
import app.network.api.MailSyncApi
import app.network.api.MessageResourceHandler
import app.network.api.OperationProvider
import app.network.api.SearchRepository
import com.sysabex.yaaniemail.data.types.AccountType
import com.sysabex.yaaniemail.network.clients.JakartaMailClient
import com.sysabex.yaaniemail.network.clients.JakartaSearchApi
import com.sysabex.yaaniemail.network.clients.YaaniAccountRestClient
import com.sysabex.yaaniemail.network.clients.YaaniSearchApi
import com.sysabex.yaaniemail.network.imap.StoreConnector
import com.sysabex.yaaniemail.network.imap.TransportConnector
import com.sysabex.yaaniemail.network.interceptors.TokenInterceptor
import com.sysabex.yaaniemail.network.sse.WebSocketClient
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.dsl.ScopeDSL
import org.koin.dsl.bind
import org.koin.dsl.binds
import retrofit2.Retrofit
import services.MailService
import session.SessionManager
import java.util.Properties
import javax.mail.Session
import javax.mail.Store
import javax.mail.Transport

/**
 * Registers the account-scoped network bindings into the open scope.
 */
internal fun NetworkScopeBindings(): ScopeDSL.() -> Unit = {
    scoped(qualifier = named(AccountType.YAANI.id)) { YaaniAccountRestClient(get(), get(), get(), get(), get(), get()) } binds
        arrayOf(
            FolderApi::class,
            MailApi::class,
            AttachmentApi::class,
            OperationProvider::class,
            AutoReplyApi::class,
            AppointmentApi::class,
            FeedbackApi::class,
            CalendarApi::class,
            BlockedUsersApi::class,
            AccountApi::class,
        )

    scoped(qualifier = named(AccountType.YAANI.id)) { YaaniSearchApi(get(), get()) } bind SearchRepository::class

    scoped { TokenInterceptor(get(), get(), get()) }

    scoped<OkHttpClient>(qualifier = named("REST_CLIENT")) {
        // This client is reached only with named("REST_CLIENT"). An unqualified
        // get<OkHttpClient>() matches neither of the two qualified definitions here, and
        // httpClient's four arguments are resolved by type.
        httpClient(get(), get(), get(), get())
    }

    scoped<OkHttpClient>(qualifier = named("SOCKET_CLIENT")) {
        // realtimeHttpClient builds a second, distinct client for the socket path. A scope
        // therefore holds two OkHttpClient instances, told apart only by their qualifiers.
        realtimeHttpClient(get(), get(), get(), get())
    }

    scoped { Retrofit.Builder() }

    scoped { MailService() }

    scoped { SessionManager(get()) }

    scoped { WebSocketClient(get(), get(), get(), get(), get()) } bind EventStream::class

    scoped { Properties() }
    scoped { Session.getInstance(get<Properties>()) }
    scoped { get<Session>().store }
    scoped { get<Session>().transport }
    scoped { StoreConnector(get(), get(), get()) }
    scoped { TransportConnector(get(), get(), get()) }

    // The same capabilities are registered per account type under the type's id.
    scoped(qualifier = named(AccountType.JAKARTA.id)) { JakartaMailClient(get(), get(), get(), get()) } binds
        arrayOf(
            FolderApi::class,
            MailApi::class,
            AttachmentApi::class,
            OperationProvider::class,
            AutoReplyApi::class,
            AppointmentApi::class,
            CalendarApi::class,
            BlockedUsersApi::class,
            AccountApi::class,
            MailSyncApi::class,
        )
    scoped(qualifier = named(AccountType.JAKARTA.id)) { JakartaSearchApi(get(), get()) } bind SearchRepository::class
    scoped(qualifier = named(AccountType.YAANI.id)) { YaaniSearchApi(get(), get()) } bind SearchRepository::class

    // Message resource handlers per account type, built anew on every lookup.
    factory<MessageResourceHandler>(qualifier = named(AccountType.JAKARTA.id)) { params: ParametersHolder ->
        MessageResourceHandlerAdapter(
            get(), get(), get(), get(),
            get(named(AccountType.JAKARTA.id)),
            get(),
            accountId = params.get<String>(),
        )
    }
    factory<MessageResourceHandler>(qualifier = named(AccountType.YAANI.id)) { params: ParametersHolder ->
        MessageResourceHandlerAdapter(
            get(), get(), get(), get(),
            get(named(AccountType.YAANI.id)),
            get(),
            accountId = params.get<String>(),
        )
    }
}
