/*
 * Koin definition that pairs the account scope's Transport with the Google OAuth REST client, the
 * network monitor, AccountManager and AccountDataSource (passed as tokenManager) inside a
 * TransportConnector. The TransportConnector is then handed to that account's JakartaMailClient.
 */
package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.accounts.AccountDataSource
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.network.clients.GoogleOAuthRestClient
import com.sysabex.yaaniemail.network.imap.TransportConnector
import com.sysabex.yaaniemail.utils.NetworkMonitor
import javax.mail.Transport
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Creates the [TransportConnector] for the active account scope. */
internal object TransportConnectorDefinition : (Scope, ParametersHolder) -> TransportConnector {
    /**
     * Resolving Transport builds the scope's Properties and Session first if they do not yet
     * exist, so an account without an IMAP configuration fails here.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): TransportConnector = TransportConnector(
        transport = scope.get<Transport>(),
        oAuthRestClient = scope.get<GoogleOAuthRestClient>(),
        networkHelper = scope.get<NetworkMonitor>(),
        accountManager = scope.get<AccountManager>(),
        tokenManager = scope.get<AccountDataSource>()
    )
}
