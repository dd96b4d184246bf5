/*
 * Binds ServiceConnector to a javax.mail Transport, so outgoing mail connections share the same
 * on-demand connect, OAuth login and access-token refresh logic.
 */
package com.sysabex.yaaniemail.network.imap

import com.sysabex.yaaniemail.accounts.AccountDataSource
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.network.clients.GoogleOAuthRestClient
import com.sysabex.yaaniemail.utils.NetworkMonitor
import javax.mail.Transport

class TransportConnector(
    transport: Transport,
    oAuthRestClient: GoogleOAuthRestClient,
    networkHelper: NetworkMonitor,
    accountManager: AccountManager,
    tokenManager: AccountDataSource
) : ServiceConnector<Transport>(transport, oAuthRestClient, networkHelper, accountManager, tokenManager)
