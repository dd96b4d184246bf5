/*
 * Binds ServiceConnector to a javax.mail Store, so store connections get the same on-demand
 * connect, OAuth login and token-refresh handling.
 */
package com.sysabex.yaaniemail.network.imap

import com.sysabex.yaaniemail.accounts.AccountDataSource
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.network.clients.GoogleOAuthRestClient
import com.sysabex.yaaniemail.utils.NetworkMonitor
import javax.mail.Store

class StoreConnector(
    store: Store,
    oAuthRestClient: GoogleOAuthRestClient,
    networkHelper: NetworkMonitor,
    accountManager: AccountManager,
    tokenManager: AccountDataSource
) : ServiceConnector<Store>(store, oAuthRestClient, networkHelper, accountManager, tokenManager)
