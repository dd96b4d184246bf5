/*
 * Runs a single sign-on page in a WebView and turns the result into an app login. The URL from the
 * navigation arguments is loaded, and each finished page is checked against the configured
 * redirect URL. A successful result parsed from that URL is emitted on the inherited
 * ssoViewModel's ssoConnectState. The observer then passes the token to LoginViewModel.ssoLogin,
 * and the resulting loginState either completes the login or shows an alert. Throughout,
 * showLoading and showWebView switch between the WebView and the progress view, so each stage
 * decides which one is on screen.
 */
package com.sysabex.yaaniemail.login.fragments

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentSsoWebViewFallbackBinding
import com.sysabex.yaaniemail.extensions.applyUserAgentExtensionFromInfo
import com.sysabex.yaaniemail.extensions.gone
import com.sysabex.yaaniemail.extensions.showDefaultAlertDialog
import com.sysabex.yaaniemail.extensions.visible
import com.sysabex.yaaniemail.extensions.visibleOrGone
import com.sysabex.yaaniemail.login.data.SsoConnectData
import com.sysabex.yaaniemail.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.services.analytics.userAgentInfo
import com.sysabex.yaaniemail.utils.LogFormatter
import logging.Logger
import login.LoginResult
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import resource.Resource
import sso.SsoRedirectParser

class SsoWebViewFallbackFragment : BaseLoginFragment(R.layout.fragment_sso_web_view_fallback) {
    private val binding: FragmentSsoWebViewFallbackBinding by viewBinding(CreateMethod.BIND)
    private val appConfigRepository: AppConfigRepository by inject()
    /**
     * Scoped to the host activity, so login state outlives this fragment and is shared with other
     * fragments of that activity.
     */
    private val loginViewModel: LoginViewModel by activityViewModel()
    private val userBehaviorManager: UserBehaviorManager by inject()
    private val analyticsLogger: AnalyticsLogger by inject()
    /**
     * Read once in bindViews; url is the first page loaded into the WebView.
     */
    private val argsViewModel: SsoWebViewFallbackFragmentArgs by navArgs()

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        setupCloseListener()
        setTitle(getString(R.string.vpn_error_title))
        // toString() turns the navigation argument into the String that loadUrl accepts.
        loadSsoUrl(argsViewModel.url.toString())
    }

    override fun setViewModelObservers() {
        // Both observers must be registered before a redirect is reached, or the emitted states
        // have nowhere to go.
        ssoViewModel.ssoConnectState.observe(this, ::handleSsoConnectState)
        loginViewModel.loginState.observe(this, ::handleLoginState)
    }

    private fun setupCloseListener() {
        // Closing finishes the whole host activity rather than returning to an earlier login
        // screen.
        binding.toolbar.closeButton.setOnClickListener { activity?.finish() }
    }

    private fun loadSsoUrl(url: String) {
        // Set before loadUrl, so the very first request already carries the extended user agent.
        binding.ssoConnectWebView.applyUserAgentExtensionFromInfo(
            userBehaviorManager.userAgentInfo()
        )
        // The WebView stays hidden behind the progress view until the first page callback arrives.
        showLoading()
        binding.ssoConnectWebView.apply {
            settings.run {
                // Turned back off in onDestroyView.
                javaScriptEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
                builtInZoomControls = false
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(webView: WebView?, url: String?) {
                    // The view can already be gone when a page callback arrives, and showWebView
                    // touches the binding, so this case only logs.
                    if (view == null) {
                        Logger.debug("Fragment ${this@SsoWebViewFallbackFragment} is null, skipping.")
                    } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        showWebView()
                    } else {
                        Logger.debug("Fragment ${this@SsoWebViewFallbackFragment} is not started, skipping.")
                    }

                    // The SSO flow ends on the configured redirect URL; its result is read from the URL itself.
                    if (url != null && isSsoRedirectUrl(url)) {
                        // The redirect page is never shown; from here the observers decide what
                        // becomes visible.
                        webView?.gone()
                        // token, resultCode and resultName are all read from this parsed URL.
                        val ssoConnectData = SsoRedirectParser.parse(Uri.parse(url))

                        // Only a successful result is emitted. On failure the code and name are
                        // logged, an error alert is shown, and the hidden WebView stays gone until
                        // another state change shows it.
                        if (ssoConnectData.isSuccessfulResult()) {
                            // handleSsoConnectState receives this Success and calls ssoLogin with
                            // its token.
                            ssoViewModel.ssoConnectState.emit(Resource.Success(ssoConnectData))
                            // The token is logged only in masked form.
                            Logger.debug("ssoToken: ${LogFormatter.mask(ssoConnectData.token)}")
                        } else {
                            Logger.debug("resultCode: ${ssoConnectData.resultCode} resultName: ${ssoConnectData.resultName}")
                            // A dialog needs the fragment's view, so no alert is shown once it has
                            // been destroyed.
                            if (view != null) {
                                showDefaultAlertDialog(R.string.alert_something_wrong)
                            }
                        }

                        Logger.info("Found a sso redirect URL")
                    } else {
                        // Any page that is not the redirect gets the default handling.
                        super.onPageFinished(webView, url)
                    }
                }

                override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                    if (view == null) {
                        Logger.debug("Fragment ${this@SsoWebViewFallbackFragment} is null, skipping.")
                    } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        // showLoading runs second, so the WebView ends up hidden while the new
                        // page loads.
                        showWebView()
                        showLoading()
                    } else {
                        Logger.debug("Fragment ${this@SsoWebViewFallbackFragment} is not started, skipping.")
                    }

                    // The base call is made for every page, whether or not the fragment was ready.
                    super.onPageStarted(webView, url, favicon)
                }
            }
            webChromeClient = WebChromeClient()
        }

        Logger.debug("Loading sso connect URL $url")
        binding.ssoConnectWebView.loadUrl(url)
    }

    /**
     * Scheme and authority are compared ignoring case, and the path is a prefix test; query and
     * fragment are ignored. If the configured URL has no path, any path on that host matches. A
     * configured path /cb also accepts /cb/x and /cbx.
     */
    private fun isSsoRedirectUrl(url: String): Boolean {
        val redirectUri = Uri.parse(appConfigRepository.ssoRedirectUrl)
        val candidateUri = Uri.parse(url)
        return candidateUri.scheme.equals(redirectUri.scheme, ignoreCase = true) &&
            candidateUri.authority.equals(redirectUri.authority, ignoreCase = true) &&
            (candidateUri.path ?: "").startsWith(redirectUri.path ?: "")
    }

    private fun setTitle(title: String) {
        binding.toolbar.toolbarTitle.text = title
    }

    private fun showLoading() {
        binding.ssoConnectWebView.gone()
        binding.ssoLoginLoadingProgress.apply { visibleOrGone() }
    }

    fun showWebView() {
        binding.ssoConnectWebView.visible()
        binding.ssoConnectWebView.visibleOrGone()
        binding.ssoLoginLoadingProgress.gone()
    }

    /**
     * data is cast to SsoConnectData, the type onPageFinished emits. A Success with a null token
     * only shows the WebView again and starts no login.
     */
    private fun handleSsoConnectState(it: Resource<*>) {
        when (it) {
            is Resource.Loading -> showLoading()
            is Resource.Error -> {
                // The WebView is shown again so the user can retry on the same page after
                // dismissing the alert.
                showWebView()
                Logger.info("Sso connect error")
                showDefaultAlertDialog(R.string.alert_something_wrong)
            }
            is Resource.Success -> {
                showWebView()
                (it.data as SsoConnectData).token?.let { ssoToken ->
                    loginViewModel.ssoLogin(ssoToken)
                }
            }
        }
    }

    /**
     * An Error becomes NoConnection only for NoConnectivityException; every other error becomes
     * Failure. A Success carries a LoginResult.
     */
    private fun handleLoginState(it: Resource<*>) {
        when (it) {
            is Resource.Loading -> showLoading()
            is Resource.Error -> {
                showWebView()
                showLoginResult(
                    if (it.error is NoConnectivityException) LoginResult.NoConnection else LoginResult.Failure
                )
            }
            is Resource.Success -> {
                showWebView()
                (it.data as LoginResult).let { result ->
                    Logger.debug("Login result is ${result::class.java.simpleName}")
                    when (result) {
                        is LoginResult.Success -> {
                            // Success hides the WebView again while completeLogin runs, and the
                            // analytics event is logged right after it is started.
                            showLoading()
                            loginViewModel.completeLogin(result.data)
                            analyticsLogger.logEvent(AnalyticsEvent.SsoLogin)
                        }
                        else -> showLoginResult(result)
                    }
                }
            }
        }
    }

    /**
     * Each known failure result maps to its own alert text; any result not listed shows nothing.
     */
    private fun showLoginResult(loginResult: LoginResult) {
        when (loginResult) {
            LoginResult.NoConnection -> showDefaultAlertDialog(R.string.login_error_no_connection)
            LoginResult.Failure -> showDefaultAlertDialog(R.string.login_error_generic)
            LoginResult.InvalidCredentials -> showDefaultAlertDialog(R.string.login_error_invalid_credentials)
            LoginResult.AccountLocked -> showDefaultAlertDialog(R.string.login_error_account_locked)
            LoginResult.AccountNotFound -> showDefaultAlertDialog(R.string.login_error_account_not_found)
            LoginResult.AccountDisabled -> showDefaultAlertDialog(R.string.login_error_account_disabled)
            else -> Unit
        }
    }

    /**
     * The base teardown runs first, then page scripts are switched off for the WebView that the
     * binding still returns.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.ssoConnectWebView.run {
            settings.javaScriptEnabled = false
        }
    }
}
