/*
 * Works out how the login screen was launched and handles SSO redirects. resolveLaunchType sorts
 * the incoming URI into a LoginActivityLaunchType, keeping the last path segment for
 * forgot-password links. isDeepLink, getLoginActivityLaunchType and handleSsoRedirect read that
 * result, so resolveLaunchType, or handleSsoRedirect with a non-null URI, must run first. Login
 * endpoints round-trip through SavedStateHandle: init restores them into EnvironmentManager,
 * saveEndpoints writes them back, and onCleared clears them.
 */
package com.sysabex.yaaniemail.ui.login.viewmodels

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle

import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.account.AccountProvideState
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.services.analytics.netmeraevents.ImapAccountAdded
import com.sysabex.yaaniemail.services.network.SsoConnectHelper
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.login.data.LoginActivityLaunchType
import com.sysabex.yaaniemail.ui.login.data.SsoConnectData
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.EmailValidator

import network.Result

import logging.AppLogger

import java.util.regex.Pattern

class LoginActivityViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val analyticsLogger: AnalyticsLogger,
    private val appConfigs: AppConfigRepository,
    private val environmentManager: EnvironmentManager,
    private val userBehaviorManager: UserBehaviorManager
) : BaseViewModel() {

    /**
     * Reads the values saveEndpoints stored. On a fresh start both keys are absent, so the
     * saved-state get returns null for each.
     */
    init {
        environmentManager.setLoginEndpoints(
            savedStateHandle["apiEndpoint"],
            savedStateHandle["webSocketEndpoint"]
        )
    }

    private val loginSnackbarShown = SingleLiveEvent<Boolean>()

    /**
     * Reading this through getLoginActivityLaunchType or isDeepLink before resolveLaunchType
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var loginActivityLaunchType: LoginActivityLaunchType
    /**
     * Assigned only for forgot-password launches, so getForgotPasswordLinkKey throws
     * UninitializedPropertyAccessException for any other launch type.
     */
    private lateinit var forgotPasswordLinkKey: String
    private val ssoConnectEvent = SingleLiveEvent<Result<SsoConnectData>>()

    /**
     * Plain substring test against the configured redirect URI, so query parameters after it do
     * not stop a match.
     */
    private fun isSsoIntent(intentUri: String): Boolean {
        return intentUri.contains(appConfigs.authRedirectUri)
    }

    private fun isForgotPasswordUri(intentUri: String): Boolean {
        return Pattern.compile("^(.*)?webportal(.*)?forgot-password(.*)?$").matcher(intentUri).matches() ||
                Pattern.compile("^(.*)?teststage?(.*)?webportal(.*)?forgot-password(.*)?$").matcher(intentUri).matches() ||
                Pattern.compile("^(.*)?sampleapp?(.*)?forgot-password(.*)?$").matcher(intentUri).matches()
    }

    private fun isLoginUri(intentUri: String): Boolean {
        // Whole-string match anchored at the end. A URI containing "sampleapp" whose path ends in
        // "login" qualifies, but the same URI followed by a query string does not.
        return Pattern.compile("^(.*)?sampleapp(.*)?login$").matcher(intentUri).matches()
    }

    private fun isRegisterUri(intentUri: String): Boolean {
        return Pattern.compile("^(.*)?sampleapp(.*)?register$").matcher(intentUri).matches()
    }

    fun trackAccountAdded(newAccountId: String) {
        val provider =
            if (!appConfigs.isSideloadedDistribution)
                // Only non-sideloaded builds pass the account id through EmailValidator.normalize
                // before sending it as the provider; sideloaded builds send it unchanged.
                EmailValidator.normalize(newAccountId)
            else newAccountId
        analyticsLogger.sendObsalioEvent(ImapAccountAdded().apply { this.provider = provider })
    }

    fun onNotificationsRequestRespond() {
        userBehaviorManager.markNotificationRequested()
    }

    fun saveEndpoints() {
        savedStateHandle["apiEndpoint"] = environmentManager.apiEndpoint
        savedStateHandle["webSocketEndpoint"] = environmentManager.activeWebSocketEndpoint
    }

    fun setSuccessLoginSnackbarShown(willSuccessLoginSnackbarShown: Boolean = false) {
        // postValue lets this be called from any thread; the value reaches observers on the main
        // thread.
        loginSnackbarShown.postValue(willSuccessLoginSnackbarShown)
    }

    fun resolveLaunchType(uri: Uri?) {
        // A null uri becomes the string "null" and goes through the same checks.
        val rawIntentUri = uri.toString()
        AppLogger.log(rawIntentUri)
        // The first matching branch wins. A URI that contains the redirect URI and also ends in
        // "login" is classed as SSO. Login and register links are tested before forgot-password.
        loginActivityLaunchType = when {
            isSsoIntent(rawIntentUri) -> LoginActivityLaunchType.SSO
            isLoginUri(rawIntentUri) -> LoginActivityLaunchType.DeepLinkIntentLogin
            isRegisterUri(rawIntentUri) -> LoginActivityLaunchType.DeepLinkIntentRegister
            isForgotPasswordUri(rawIntentUri) -> LoginActivityLaunchType.DeepLinkForgotPassword
            else -> LoginActivityLaunchType.RegularIntent
        }
        if (loginActivityLaunchType == LoginActivityLaunchType.DeepLinkForgotPassword) {
            // When the URI has no path segments, toString on the null segment stores the text
            // "null".
            forgotPasswordLinkKey = uri?.lastPathSegment.toString()
            AppLogger.log("key received")
        }
        AppLogger.log("setLoginActivityLaunchType: $loginActivityLaunchType")
    }


    override fun onCleared() {
        // Endpoints are cleared before super.onCleared, so init's restored values do not outlive
        // this ViewModel.
        environmentManager.clearLoginEndpoints()
        super.onCleared()
    }

    fun getAccountProvideState(): AccountProvideState = appConfigs.getAccountProvideState()

    fun getForgotPasswordLinkKey() = forgotPasswordLinkKey

    fun getLoginSnackbarShown(): LiveData<Boolean> = loginSnackbarShown

    fun getLoginActivityLaunchType() = loginActivityLaunchType

    fun getSsoConnectEvent() = ssoConnectEvent

    fun handleSsoRedirect(uri: Uri?) {
        // With a null uri the launch type from an earlier resolveLaunchType call is reused.
        if (uri != null) resolveLaunchType(uri)
        if (getLoginActivityLaunchType() == LoginActivityLaunchType.SSO) {
            AppLogger.log("Found a sso redirect URI $uri")
            // Loading is posted before parsing; a callback that the parser rejects (no token) or
            // that is unsuccessful posts a failure, so observers leave Loading.
            ssoConnectEvent.value = Result.Loading()
            uri?.let {
                // Only IllegalStateException from the parser is caught; the early return skips the
                // success and failure branch below.
                val connectData = try {
                    SsoConnectHelper.parseCallback(it)
                } catch (e: IllegalStateException) {
                    ssoConnectEvent.value = Result.Failure(e)
                    return
                }
                if (connectData.isSuccessfulResult()) {
                    ssoConnectEvent.value = Result.Success(connectData)
                    AppLogger.log("ssoToken received")
                } else {
                    AppLogger.log("resultCode: ${connectData.resultCode} resultName: ${connectData.resultName}")
                    ssoConnectEvent.value = Result.Failure(
                        IllegalStateException("resultCode: ${connectData.resultCode} resultName: ${connectData.resultName}")
                    )
                }
            }
        }
    }

    /**
     * The when is exhaustive with no else branch, so SSO counts as a deep link. A new launch type
     * will not compile until it gets a branch here.
     */
    fun isDeepLink() = when (getLoginActivityLaunchType()) {
        LoginActivityLaunchType.DeepLinkIntentLogin,
        LoginActivityLaunchType.DeepLinkIntentRegister,
        LoginActivityLaunchType.DeepLinkForgotPassword,
        LoginActivityLaunchType.SSO -> true
        LoginActivityLaunchType.RegularIntent -> false
    }

    fun isUserBehaviorEnabled() = userBehaviorManager.isNotificationRequested

    /** The forgot-password screens' action while an account is stored: back to its home (loginSnackbarShown opens the mail list). */
    fun forgotPassword() = setSuccessLoginSnackbarShown(false)

    /**
     * Has the same effect as forgotPassword: it posts false to loginSnackbarShown.
     */
    fun startAccountRecovery() = setSuccessLoginSnackbarShown(false)

    companion object
}
