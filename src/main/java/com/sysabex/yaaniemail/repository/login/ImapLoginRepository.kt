/*
 * Signs a user in to mail in two ways: one call sends an IMAP configuration and saves the account
 * that comes back, and another trades a Google authorization code for tokens. Both return RxJava
 * types, so no request runs until something subscribes. login subscribes on the IO scheduler,
 * while obtainGoogleTokens leaves threading to the caller.
 */
package com.sysabex.yaaniemail.repository.login

import app.network.api.GoogleTokenApi
import app.network.api.RegistrationApi
import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.models.ImapConfiguration
import com.sysabex.yaaniemail.data.requests.GetGoogleTokenRequest
import config.GoogleOAuthConfig
import io.reactivex.schedulers.Schedulers

class ImapLoginRepository(
    private val unauthenticatedAccountApi: RegistrationApi,
    private val googleOAuthApi: GoogleTokenApi,
    private val accountManager: AccountManager
) {
    /**
     * Sends the IMAP [configuration] and stores the returned account locally through
     * [AccountManager.addAccount].
     */
    fun login(configuration: ImapConfiguration): Completable =
        unauthenticatedAccountApi.applyConfiguration(configuration)
            .subscribeOn(Schedulers.io())
            .map { accountManager.addAccount(it) }
            .ignoreElement()

    /**
     * Exchanges a Google OAuth [authCode] for an access/refresh token pair; fails when the
     * response carries no refresh token.
     */
    fun obtainGoogleTokens(authCode: String): Single<TokenPair> {
        // The client id and secret from GoogleOAuthConfig go into every request, alongside the
        // caller's authorization code.
        val request = GetGoogleTokenRequest(
            clientId = GoogleOAuthConfig.clientId,
            clientSecret = GoogleOAuthConfig.clientSecret,
            authCode = authCode
        )
        // flatMap lets a response without a refresh token become an error, so subscribers get
        // either a full pair or a failure.
        return googleOAuthApi.getGoogleToken(request).flatMap { tokenResponse ->
            val refreshToken = tokenResponse.refreshToken
            if (refreshToken != null) {
                Single.just(
                    TokenPair(
                        accessToken = tokenResponse.accessToken,
                        refreshToken = refreshToken
                    )
                )
            } else {
                // This error reaches the subscriber's onError, and nothing here retries the
                // request.
                Single.error(IllegalArgumentException("Refresh token is missing"))
            }
        }
    }
}
