/*
 * Drives the IMAP login screen: plain username and password logins for non-Gmail providers, and a
 * Google Sign-In flow for Gmail. startLogin stops with LoginEventReset for an already logged-in
 * account, posts Loading, then either hands the Gmail username back to the UI or builds an
 * ImapConfiguration from the provider's fixed hosts and ports for the inherited loginImap. The UI
 * returns the sign-in Task to onGoogleSignInComplete, which trades the server auth code for tokens
 * and logs in over XOAUTH with the access token as the password. Every outcome is posted as a
 * Result on the inherited loginResult.
 */
package com.sysabex.yaaniemail.ui.login.viewmodels

import android.app.Application
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.isLoggedIn
import com.sysabex.yaaniemail.data.models.ImapConfiguration
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.ImapLoginRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.login.enums.ImapServiceType
import com.sysabex.yaaniemail.utilities.AppInfoUtil
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import logging.AppLogger
import app.ui.model.LoginEvent
import network.Result

class ImapLoginViewModel(
    context: Application,
    imapLoginRepository: ImapLoginRepository,
    analyticsLogger: AnalyticsLogger,
    appConfigs: AppConfigRepository,
    private val accountManager: AccountManager
) : BaseImapLoginViewModel(imapLoginRepository, analyticsLogger, appConfigs) {

    private val messageEvent = SingleLiveEvent<String>()
    /**
     * Evaluated once when the view model is built, from the Application context passed in.
     */
    val isGooglePlayServicesAvailable = AppInfoUtil.isGooglePlayServicesAvailable(context)

    /**
     * Only reached when the task succeeded. A missing email or server auth code ends the flow as
     * cancelled; otherwise the account name is posted first, and an address whose account is
     * already logged in stops with LoginEventReset before any token request is made.
     */
    private fun handleGoogleSignInResult(task: Task<GoogleSignInAccount>) {
        val googleSignInAccount = task.result

        val email = googleSignInAccount?.email
        val serverAuthCode = googleSignInAccount?.serverAuthCode
        if (email == null || serverAuthCode == null) {
            AppLogger.d(ErrorLogException("error googleSignInAccount:$googleSignInAccount"))
            loginResult.postValue(Result.Success(LoginEvent.LoginEventCancelled))
            return
        }

        loginResult.postValue(Result.Success(LoginEvent.GoogeSignInWithAccountName(email)))

        if (accountManager.findAccountById(email).isLoggedIn()) {
            loginResult.postValue(Result.Success(LoginEvent.LoginEventReset))
            return
        }
        obtainGoogleTokens(serverAuthCode, email)
    }

    /**
     * For Gmail the password field is ignored because authentication comes from Google Sign-In;
     * other providers need both fields. The result is pushed into isInputValid.
     */
    fun validateInput(username: String, password: String, imapServiceType: ImapServiceType) {
        mutableInputValid.postValue(
            if (imapServiceType == ImapServiceType.GMAIL)
                username.isNotBlank() && EmailValidator.isValidEmail(username)
            else
                username.isNotBlank() && password.isNotBlank() && EmailValidator.isValidEmail(username)
        )
    }

    /**
     * A failed task whose exception message is exactly the literal "5: " posts LoginEventStarted;
     * every other failure, including one that carries no exception, posts LoginEventCancelled.
     */
    fun onGoogleSignInComplete(task: Task<GoogleSignInAccount>) {
        if (task.isSuccessful) {
            handleGoogleSignInResult(task)
        } else {
            task.exception?.let {
                AppLogger.e(task.exception,"Google Sign-In error")
                if (it.message == "5: ") {
                    loginResult.postValue(Result.Success(LoginEvent.LoginEventStarted))
                } else {
                    loginResult.postValue(Result.Success(LoginEvent.LoginEventCancelled))
                }
            } ?: run {
                AppLogger.d(ErrorLogException("Google Sign-In unknown error"))
                loginResult.postValue(Result.Success(LoginEvent.LoginEventCancelled))
            }
        }
    }

    /**
     * The logged-in check runs before Loading is posted, so a duplicate login never shows a
     * loading state. Gmail makes no request here; the UI is expected to start Google Sign-In,
     * which re-enters through onGoogleSignInComplete.
     */
    fun startLogin(
        username: String,
        password: String,
        imapServiceType: ImapServiceType
    ) {
        if (accountManager.findAccountById(username).isLoggedIn()) {
            loginResult.postValue(Result.Success(LoginEvent.LoginEventReset))
            return
        }

        loginResult.postValue(Result.Loading())

        if (imapServiceType == ImapServiceType.GMAIL) {
            loginResult.postValue(Result.Success(LoginEvent.LoginWithGmailUsername(username)))
        } else {
            requestImapLogin(
                false,
                username,
                password,
                imapServiceType
            )
        }
    }

    /**
     * The same username and password are used for incoming and outgoing servers; with xOAuth true
     * the password slot carries the OAuth access token.
     */
    private fun requestImapLogin(
        isGmailXoauth: Boolean,
        username: String,
        password: String,
        imapServiceType: ImapServiceType,
        refreshToken: String? = null
    ) {

        loginImap(
            ImapConfiguration(
                incomingConnectionType = imapServiceType.incomingConnectionType,
                incomingHost = imapServiceType.incomingServerHost,
                incomingPort = imapServiceType.incomingServerPort,
                outgoingConnectionType = imapServiceType.outgoingConnectionType,
                outgoingHost = imapServiceType.outgoingServerHost,
                outgoingPort = imapServiceType.outgoingServerPort,
                incomingUserName = username,
                incomingPassword = password,
                outgoingUserName = username,
                outgoingPassword = password,
                xOAuth = isGmailXoauth,
                refreshToken = refreshToken
            )
        )
    }

    /**
     * On success both tokens feed an XOAUTH Gmail login; on failure the error is logged and
     * LoginEventCancelled is set, after which onErrorComplete swallows the error so subscribe
     * needs no error handler.
     */
    private fun obtainGoogleTokens(
        serverAuthCode: String,
        email: String
    ) {
        addDisposable(
            // Exchanges the server auth code for an access token and a refresh token
            repository.obtainGoogleTokens(serverAuthCode).doOnSuccess { tokenPair ->
                launchImapLogin(
                    imapLoginViewModel = this,
                    isGmailXoauth = true,
                    username = email,
                    password = tokenPair.accessToken,
                    imapServiceType = ImapServiceType.GMAIL,
                    refreshToken = tokenPair.refreshToken
                )
            }
                .doOnError { error ->
                    AppLogger.e(error, "Obtaining Google tokens failed")
                    loginResult.setValue(Result.Success(LoginEvent.LoginEventCancelled))
                }
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
        )

    }


    /**
     * Only forwards to the private requestImapLogin of the given instance; the token callback uses
     * this path.
     */
    companion object {
        fun launchImapLogin(
            imapLoginViewModel: ImapLoginViewModel,
            isGmailXoauth: Boolean,
            username: String,
            password: String,
            imapServiceType: ImapServiceType,
            refreshToken: String?
        ) {
            imapLoginViewModel.requestImapLogin(
                isGmailXoauth,
                username,
                password,
                imapServiceType,
                refreshToken
            )
        }
    }

}
