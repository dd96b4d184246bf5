/*
 * Holds one javax.mail Service and hands it out connected, connecting on demand. connectedService
 * returns the service at once if it is already connected. Otherwise it checks network availability
 * and then connects, either with the selected account id and its stored OAuth access token or with
 * a no-argument connect. If OAuth authentication fails, it refreshes the Google access token with
 * a blocking REST call, stores the new token, and reconnects once.
 */
package com.sysabex.yaaniemail.network.imap

import com.sysabex.yaaniemail.accounts.AccountDataSource
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.requests.RefreshGoogleTokenRequest
import com.sysabex.yaaniemail.data.responses.GetGoogleTokenResponse
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.network.clients.GoogleOAuthRestClient
import com.sysabex.yaaniemail.utils.NetworkMonitor
import config.GoogleOAuthConfig
import logging.AppLogger
import javax.mail.AuthenticationFailedException
import javax.mail.Service

open class ServiceConnector<T : Service>(
    private val _service: T,
    private val oAuthRestClient: GoogleOAuthRestClient,
    private val networkHelper: NetworkMonitor,
    private val accountManager: AccountManager,
    private val tokenManager: AccountDataSource
) {
    private fun connectService(service: T): T {
        val accountId: String
        // A null IMAP configuration falls through to the run block and a plain connect().
        accountManager.getImapConfiguration()?.apply {
            if (this.isOAuth) {
                accountId = accountManager.selectedAccountId
                try {
                    service.connect(accountId, tokenManager.getAccessToken(accountId))
                } catch (e: AuthenticationFailedException) {
                    AppLogger.w("IMAP authentication failed. Request a new access token")
                    // Only AuthenticationFailedException triggers a refresh. Other connect errors
                    // propagate to the caller unchanged.
                    refreshTokenAndReconnect(service)
                }

            } else
                service.connect()
        } ?: run {
            service.connect()
        }
        return service
    }

    private fun refreshTokenAndReconnect(service: T) {
        val accountId = accountManager.selectedAccountId
        try {
            val refreshToken = accountManager.getRefreshToken(accountId)
            val googleOAuthConfig = GoogleOAuthConfig.instance
            val request = RefreshGoogleTokenRequest(
                googleOAuthConfig.clientId,
                googleOAuthConfig.clientSecret,
                refreshToken
            )
            // blockingGet blocks the calling thread, which still holds the lock from
            // connectedService, so other callers wait until the refresh completes.
            val accessToken = oAuthRestClient.refreshGoogleToken(request).blockingGet().accessToken

            accountManager.setAccessToken(accountId, accessToken)
            service.connect(accountId, accessToken)
            // Only the last five characters of the token are written to the log.
            AppLogger.i("Refreshed access token: ${accessToken.takeLast(5)}")
        } catch (e: Exception) {
            AppLogger.e(e, "can't get new google oauth token for accountId = $accountId")
            tokenManager.setPendingLogout(accountId, false)
            // Any failure in the refresh path, including the reconnect itself, is logged and
            // passed to setPendingLogout, then rethrown to the caller.
            throw e
        }

    }

    fun close() {
        _service.close()
    }

    val connectedService: T get() {
        // Locking on the service keeps concurrent callers from connecting the same instance twice.
        synchronized(this._service) {
            return if (this._service.isConnected) {
                this._service
            } else {
                if (!networkHelper.isConnected()) {
                    throw NoConnectivityException()
                }
                connectService(_service)
            }
        }
    }
}
