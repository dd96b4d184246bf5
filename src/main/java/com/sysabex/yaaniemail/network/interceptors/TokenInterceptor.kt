/*
 * Attaches a bearer token for one account to each request and coordinates session refresh across
 * OkHttp threads. The token depends on the URL and on account state: logout calls get the refresh
 * token, other calls get the current access token, and a freshly refreshed token is used when the
 * data source reports a pending logout. A missing token ends in NoTokenException, and network
 * failures become ConnectionException. A 401 is handled after the response returns, without a
 * retry.
 */
package com.sysabex.yaaniemail.network.interceptors

import app.network.api.AccountApi
import com.sysabex.yaaniemail.accounts.AccountDataSource
import com.sysabex.yaaniemail.network.api.exceptions.NoTokenException
import com.sysabex.yaaniemail.network.exceptions.ConnectionException
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import logging.AppLogger
import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptor(
    private val accountId: String,
    private val tokenManager: AccountDataSource,
    private val accountApi: Lazy<AccountApi>,
) : Interceptor {

    /**
     * Held while one thread refreshes the session, so other threads wait and then reuse its token
     * instead of refreshing again.
     */
    private val refreshLock = ReentrantLock()
    private val expiryLock = ReentrantLock()

    /**
     * Under expiryLock, logs the 401 and, if an access token is still stored, calls
     * setPendingLogout with false. A null token means the account was already logged out
     * elsewhere, so only a log line is written.
     */
    private fun handleTokenExpired() {
        expiryLock.withLock {
            AppLogger.logException(ErrorLogException("401 error code"))
            tokenManager.getAccessToken(accountId)?.let {
                AppLogger.log("token ${it.takeLast(5)} of $accountId account was expired, do logout")
                tokenManager.setPendingLogout(accountId, false)
            } ?: run {
                AppLogger.log("token of $accountId was expired and is null. Account was logout in another thread")
            }
        }
    }

    private fun interceptWithToken(chain: Interceptor.Chain): Response? {
        val request = chain.request()
        val accessToken = tokenManager.getAccessToken(accountId)
        // logout request situation
        if (request.url.toString().contains("accounts/logout")) {
            AppLogger.log("this is a logout request")
            val logoutToken = tokenManager.getRefreshToken(accountId)
            if (logoutToken == null) {
                AppLogger.log("logout token of $accountId account is null")
                return null
            }
            AppLogger.log("Apply the logout token ${logoutToken.takeLast(5)} of $accountId account")
            return sendWithBearer(chain, logoutToken)
        }
        if (accessToken == null) {
            AppLogger.log("accessToken of $accountId account is null")
            return null
        }
        // asking for new access token with refresh token
        if (request.url.toString().contains("tokens/refresh")) {
            AppLogger.log("this is a refresh token")
            AppLogger.log("Apply the current token ${accessToken.takeLast(5)} of $accountId account")
            return sendWithBearer(chain, accessToken)
        }
        if (!tokenManager.hasPendingLogout(accountId)) {
            AppLogger.log("this is a usual request. Apply the current token ${accessToken.takeLast(5)} of $accountId account")
            return sendWithBearer(chain, accessToken)
        }
        // only one thread refreshes the session at a time
        return refreshLock.withLock {
            tokenManager.getAccessToken(accountId)?.let { newAccessToken ->
                if (accessToken != newAccessToken) {
                    AppLogger.log("token of $accountId account was refreshed in another thread. Apply the new access token ${newAccessToken.takeLast(5)}")
                    return@withLock sendWithBearer(chain, newAccessToken)
                }
                // Blocks the OkHttp thread while refreshSession runs on the IO dispatcher, with
                // the lock still held. If the refresh fails, the old token is sent anyway.
                return@withLock runBlocking(Dispatchers.IO) {
                    val tokenRefreshed = tokenManager.refreshSession(accountId, accountApi.value)
                    if (tokenRefreshed) {
                        val token = checkNotNull(tokenManager.getAccessToken(accountId)) {
                            "token of $accountId account just has been refreshed and can't be null"
                        }
                        AppLogger.log("token of $accountId account was refreshed successfully. Apply the refreshed token ${token.takeLast(5)}")
                        sendWithBearer(chain, token)
                    } else {
                        AppLogger.log("token of $accountId account wasn't refreshed successfully. Apply the current token ${accessToken.takeLast(5)}")
                        sendWithBearer(chain, accessToken)
                    }
                }
            } ?: run {
                AppLogger.log("new access token of $accountId account is null. Account was logout in another thread")
                return@withLock null
            }
        }
    }

    /**
     * header() replaces any Authorization header already on the request rather than adding a
     * second one.
     */
    private fun sendWithBearer(chain: Interceptor.Chain, accessToken: String): Response {
        val request = chain.request().newBuilder()
            .header("Authorization", "Bearer $accessToken").build()
        try {
            return chain.proceed(request)
        } catch (e: Exception) {
            // Only unknown host, socket and timeout errors become ConnectionException; any other
            // exception is rethrown unchanged.
            when (e) {
                is UnknownHostException, is SocketException, is SocketTimeoutException -> {
                    throw ConnectionException(e)
                }

                else -> {
                    throw e
                }
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = interceptWithToken(chain) ?: throw NoTokenException()
        // The 401 response is still returned to the caller, since handleTokenExpired only updates
        // account state.
        if (response.code == 401) {
            handleTokenExpired()
        }
        return response
    }
}
