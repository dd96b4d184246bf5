/*
 * Koin definition that pairs the account scope's Store with the Google OAuth REST client, the
 * network monitor, AccountManager and AccountDataSource (passed as tokenManager) inside a
 * StoreConnector. The StoreConnector is then shared by that account's mail client and search API.
 */
package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.accounts.AccountDataSource
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.network.clients.GoogleOAuthRestClient
import com.sysabex.yaaniemail.network.imap.StoreConnector
import com.sysabex.yaaniemail.utils.NetworkMonitor
import javax.mail.Store
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Creates the [StoreConnector] for the active account scope. */
internal object StoreConnectorDefinition : (Scope, ParametersHolder) -> StoreConnector {
    /**
     * Resolving Store builds the scope's Properties, Session and Store first if they do not yet
     * exist, so a missing IMAP configuration fails here.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): StoreConnector = StoreConnector(
        store = scope.get<Store>(),
        oAuthRestClient = scope.get<GoogleOAuthRestClient>(),
        networkHelper = scope.get<NetworkMonitor>(),
        accountManager = scope.get<AccountManager>(),
        tokenManager = scope.get<AccountDataSource>()
    )
}
