/*
 * Works out from the launch URI why the login screen opened and keeps that launch type for the
 * activity. handleIntentUri must run first, since isDeepLinkLaunch and handleSsoRedirect read the
 * type it stores. For SSO redirects, the parsed outcome is published through ssoResult. Login
 * endpoints are saved to the SavedStateHandle by saveEndpoints, handed back to EnvironmentManager
 * on construction and cleared in onCleared.
 */
package com.sysabex.yaaniemail.login.viewmodels

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.login.data.LoginActivityLaunchType
import com.sysabex.yaaniemail.login.data.SsoConnectData
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.account.AccountProvideState
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utils.LogFormatter
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import livedata.ObservableLiveData
import logging.AppLogger
import resource.Resource
import sso.SsoConnectDataParser

class LoginActivityViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val appConfigs: AppConfigRepository,
    private val environmentManager: EnvironmentManager,
    private val userBehaviorManager: UserBehaviorManager,
) : BaseViewModel() {
    init {
        // Restores endpoints that saveEndpoints stored before the process was recreated; on a
        // fresh start both keys are absent and their reads return null.
        environmentManager.setLoginEndpoints(
            savedStateHandle[KEY_API_ENDPOINT],
            savedStateHandle[KEY_WEBSOCKET_ENDPOINT]
        )
    }

    private val _loginSnackbarShown = ObservableLiveData<Boolean>()
    val loginSnackbarShown: LiveData<Boolean>
        get() = _loginSnackbarShown

    val accountProvideState: AccountProvideState
        get() = appConfigs.accountProvideState

    private val _ssoResult = ObservableLiveData<Resource<SsoConnectData>>()
    val ssoResult: ObservableLiveData<Resource<SsoConnectData>>
        get() = _ssoResult

    /**
     * Set only by handleIntentUri; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginActivityLaunchType: LoginActivityLaunchType
        private set

    fun handleIntentUri(uri: Uri?) {
        val url = uri.toString()
        // A URL can pass more than one check, so order decides the type: SSO wins, then login,
        // register and forgot-password. For example, a URL containing yaanimail and ending in
        // login becomes DeepLinkIntentLogin.
        loginActivityLaunchType = when {
            isSsoIntent(url) ->
                LoginActivityLaunchType.SSO

            isLoginIntent(url) ->
                LoginActivityLaunchType.DeepLinkIntentLogin

            isRegisterDeepLink(url) ->
                LoginActivityLaunchType.DeepLinkIntentRegister

            isForgotPasswordIntent(url) ->
                LoginActivityLaunchType.DeepLinkForgotPassword

            else -> LoginActivityLaunchType.RegularIntent
        }
        if (loginActivityLaunchType == LoginActivityLaunchType.DeepLinkForgotPassword) {
            // The key is the last path segment, so a matching link whose path ends in
            // /forgot-password/abc yields abc.
            val key = uri?.lastPathSegment.toString()
            forgotPasswordLinkKey = key
            AppLogger.instance.log("forgot password key received")
        }
        AppLogger.instance.log("setLoginActivityLaunchType: $loginActivityLaunchType")
    }

    private fun isRegisterDeepLink(url: String): Boolean {
        // Whole-string match: the URL must contain yaanimail and end exactly with register, so a
        // trailing slash or query string fails.
        val pattern = Pattern.compile("^(.*)?yaanimail(.*)?register$")
        val matcher = pattern.matcher(url)
        return matcher.matches()
    }

    private fun isSsoIntent(url: String): Boolean {
        // Substring test, so parameters appended after the configured redirect URI still match.
        return url.contains(appConfigs.ssoRedirectUri)
    }

    private fun isForgotPasswordIntent(url: String): Boolean {
        val yP = Pattern.compile("^(.*)?yposta(.*)?forgot-password(.*)?$") // hala kullanılıyor mu
        val m1 = yP.matcher(url)
        val yaaniP = Pattern.compile("^(.*)?testbireysel?(.*)?yposta(.*)?forgot-password(.*)?$")
        val m2 = yaaniP.matcher(url)
        val yaaniP2 = Pattern.compile("^(.*)?yaanimail?(.*)?forgot-password(.*)?$")
        val m3 = yaaniP2.matcher(url)
        // Unlike the login and register checks, these patterns allow text after forgot-password,
        // which is where the key sits.
        return m1.matches() || m2.matches() || m3.matches()
    }

    /**
     * Filled only for DeepLinkForgotPassword launches; after any other launch, reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var forgotPasswordLinkKey: String
        private set

    private fun isLoginIntent(url: String): Boolean {
        val pattern = Pattern.compile("^(.*)?yaanimail(.*)?login$")
        val matcher = pattern.matcher(url)
        return matcher.matches()
    }

    fun isUserBehaviorEnabled() = userBehaviorManager.isEnabled

    fun onEnvironmentSelect(environmentIndex: Int) = viewModelScope.launch {
        environmentManager.selectEnvironment(environmentIndex)
    }

    fun onNotificationsRequestRespond() {
        viewModelScope.launch {
            userBehaviorManager.respondToNotificationsRequest()
        }
    }

    /**
     * Uses the same keys the init block reads, so a recreated instance gets these endpoints back.
     */
    fun saveEndpoints() {
        savedStateHandle[KEY_API_ENDPOINT] = environmentManager.apiEndpoint
        savedStateHandle[KEY_WEBSOCKET_ENDPOINT] = environmentManager.activeWebSocketEndpoint
    }

    fun setSuccessLoginSnackbarShown(willSuccessLoginSnackbarShown: Boolean = false) {
        _loginSnackbarShown.setValue(willSuccessLoginSnackbarShown)
    }

    /**
     * Undoes the init block's setLoginEndpoints before the base class cleanup.
     */
    override fun onCleared() {
        environmentManager.clearLoginEndpoints()
        super.onCleared()
    }

    fun handleSsoRedirect(uri: Uri?) {
        // A non-null uri is classified again here, overwriting the launch type.
        uri?.let { handleIntentUri(uri) }
        if (loginActivityLaunchType == LoginActivityLaunchType.SSO) {
            AppLogger.instance.log("Found a sso redirect URI")
            // Loading is posted before parsing. On a failed parse an Error is posted, so observers
            // leave the Loading state.
            _ssoResult.postValue(Resource.Loading())
            uri?.let {
                val ssoResult = SsoConnectDataParser.parse(uri)
                // Only a formatted form of the token is logged; on failure the result code and
                // name go into both the log and the Error's message.
                if (ssoResult.isSuccessfulResult()) {
                    _ssoResult.postValue(Resource.Success(ssoResult))
                    AppLogger.instance.log("ssoToken: " + LogFormatter.format(ssoResult.token))
                } else {
                    AppLogger.instance.log("resultCode: ${ssoResult.resultCode} resultName: ${ssoResult.resultName}")
                    _ssoResult.postValue(Resource.Error(Exception("resultCode: ${ssoResult.resultCode} resultName: ${ssoResult.resultName}")))
                }
            }
        }
    }

    /**
     * Only RegularIntent is a normal launch; every other type, SSO included, came from a URI.
     */
    fun isDeepLinkLaunch() = when (loginActivityLaunchType) {
        LoginActivityLaunchType.RegularIntent -> false
        LoginActivityLaunchType.DeepLinkIntentLogin -> true
        LoginActivityLaunchType.DeepLinkIntentRegister -> true
        LoginActivityLaunchType.DeepLinkForgotPassword -> true
        LoginActivityLaunchType.SSO -> true
    }

    companion object {
        private const val KEY_API_ENDPOINT = "apiEndpoint"
        private const val KEY_WEBSOCKET_ENDPOINT = "webSocketEndpoint"
    }
}
