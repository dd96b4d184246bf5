/*
 * Koin definition for the per-account JakartaMailClient. Each argument is resolved from the
 * account scope, so the Session, StoreConnector and TransportConnector it receives are the same
 * scoped instances that the rest of that account's IMAP definitions share.
 */
package com.sysabex.yaaniemail.network.di

import android.content.Context
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.network.clients.JakartaMailClient
import com.sysabex.yaaniemail.network.imap.StoreConnector
import com.sysabex.yaaniemail.network.imap.TransportConnector
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import javax.mail.Session
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Creates [JakartaMailClient] from the active account scope. */
internal object JakartaMailClientDefinition : (Scope, ParametersHolder) -> JakartaMailClient {
    /**
     * Resolving StoreConnector first builds Properties, Session and Store in turn if they are
     * missing, so this client cannot be built for an account without an IMAP configuration.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): JakartaMailClient = JakartaMailClient(
        context = scope.get<Context>(),
        accountId = scope.id,
        session = scope.get<Session>(),
        storeManager = scope.get<StoreConnector>(),
        transportManager = scope.get<TransportConnector>(),
        accountManager = scope.get<AccountManager>(),
        dateTimeProvider = scope.get<DateTimeProvider>()
    )
}
