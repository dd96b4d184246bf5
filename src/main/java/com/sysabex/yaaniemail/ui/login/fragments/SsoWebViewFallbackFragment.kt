/*
 * Hosts the SSO login page in a WebView and watches each finished page for the configured auth
 * redirect URI. When the redirect arrives, the callback URL is parsed and posted to the activity
 * view model's SSO connect event. The observer on that event sends the token to LoginViewModel,
 * and the login result observer either adds the account and logs analytics or shows a toast for
 * the failure state. bindViews starts the page load, and setViewModelObservers wires up both
 * LiveData chains. showSsoLoading and hideSsoLoading switch the progress bar around page loads and
 * requests.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentSsoWebViewFallbackBinding
import com.sysabex.yaaniemail.extensions.applyThemeToWebView
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.setVisibleAnimated
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.services.network.SsoConnectHelper
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import app.result.LoginState
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import network.Result
import app.network.api.Result2

class SsoWebViewFallbackFragment : BaseLoginFragment(R.layout.fragment_sso_web_view_fallback) {

  private val binding: FragmentSsoWebViewFallbackBinding by viewBinding(CreateMethod.BIND)
  private val appConfigRepository by inject<AppConfigRepository>()
  /**
   * Scoped to the host activity, so the login request and its result outlive this fragment's view.
   */
  private val loginViewModel: LoginViewModel by activityViewModel()
  private val userBehaviorManager by inject<UserBehaviorManager>()
  private val analyticsLogger by inject<AnalyticsLogger>()
  private val navArgs: SsoWebViewFallbackFragmentArgs by navArgs()

  override fun bindViews(view: View, savedInstanceState: Bundle?) {
    setupCloseButton()
    setTitle(getString(R.string.en_title_sso_web_view_fallback_page))
    loadSsoUrl(navArgs.url.toString())
  }

  override fun setViewModelObservers() {
    // Fed by onPageFinished. A Success with a null token only hides the spinner and sends no login
    // request.
    activityViewModel.getSsoConnectEvent().observe(this) {
      when (it) {
        is Result.Loading -> showSsoLoading()

        is Result.Success -> {
          hideSsoLoading()

          with(it.data) {
            token?.let { token -> loginViewModel.sendSsoLoginRequest(token) }
          }
        }

        is Result.Failure -> {
          hideSsoLoading()
          AppLogger.logE("Sso connect error")
          showLongToast(R.string.generic_sso_connectivity_error)
        }
      }
    }

    // Answers sendSsoLoginRequest. Loading and Failure reuse the same spinner as the page loads.
    loginViewModel.loginRequestEvent.observe(this) {
      when (it) {
        is Result2.Loading -> showSsoLoading()

        is Result2.Success -> {
          hideSsoLoading()

          val result = it.data
          AppLogger.logI("Login result is ${result::class.java.simpleName}")

          when (result) {
            is LoginState.Success -> {
              // The spinner was just hidden above and is shown again so it stays up while the
              // account is added.
              showSsoLoading()
              loginViewModel.addAccount(result.loginSuccessData)

              analyticsLogger.logEvent(AnalyticsEvent.SsoLogin)
            }

            else -> handleLoginResult(result)
          }
        }

        is Result2.Failure -> {
          hideSsoLoading()

          // A lost connection maps to Suspended, so the user sees the service-suspended toast
          // instead of the wrong-password one.
          val result = if (it.throwable is NoConnectivityException) LoginState.Suspended else LoginState.Failure
          handleLoginResult(result)
        }
      }
    }
  }

  /**
   * Every non-success state has its own toast. Success and any state not listed fall to else and
   * show nothing.
   */
  private fun handleLoginResult(result: LoginState) {
    when (result) {
      LoginState.Suspended -> showLongToast(R.string.generic_service_suspended_text)

      LoginState.Failure -> showLongToast(R.string.signin_failed_or_incorrect_password_text)

      LoginState.Unverified -> showLongToast(R.string.signin_user_unverified_text)

      LoginState.Unknown -> showLongToast(R.string.generic_selected_user_is_not_existing_text)

      LoginState.Blocked -> showLongToast(R.string.signin_account_blocked_text)

      LoginState.Disabled -> showLongToast(R.string.generic_service_disabled_text)

      else -> Unit
    }
  }

  private fun setupCloseButton() {
    // Finishes the whole host activity, not just this fragment.
    binding.toolbar.icon.setOnClickListener { activity?.finish() }
  }

  private fun loadSsoUrl(url: String) {
    with(binding) {
      // The theme is applied before loadUrl so the first page is drawn with it.
      webView.applyThemeToWebView(userBehaviorManager.theme)

      showSsoLoading()

      with(webView) {
        settings.apply {
          // JavaScript is enabled here and disabled again in onDestroyView.
          javaScriptEnabled = true
          useWideViewPort = true
          loadWithOverviewMode = true

          builtInZoomControls = false
        }


        webViewClient = object : WebViewClient() {
          override fun onPageFinished(view: WebView?, url: String?) {
            apply { hideSsoLoading() }

            // This is a substring match, so a URL counts as the redirect if it contains the
            // redirect URI anywhere, including inside its query string.
            if (url?.contains(appConfigRepository.authRedirectUri) == true) {
              view?.setVisible()
              // A callback that the parser rejects (no token) is posted as a failure.
              val ssoConnectData = try {
                SsoConnectHelper.parseCallback(Uri.parse(url))
              } catch (e: IllegalStateException) {
                activityViewModel.getSsoConnectEvent().value = Result.Failure(e)
                // Returning here skips the success check and super.onPageFinished for a callback
                // the parser rejected.
                return
              }

              // An unsuccessful result is only logged. No event is posted, so the user gets no
              // toast and the spinner stays hidden.
              if (ssoConnectData.isSuccessfulResult()) {
                activityViewModel.getSsoConnectEvent().value = Result.Success(ssoConnectData)

                AppLogger.logI("ssoToken received")
              } else {
                AppLogger.logI("resultCode: ${ssoConnectData.resultCode} resultName: ${ssoConnectData.resultName}")
              }

              AppLogger.logE("Found a sso redirect URL")
              // Redirect pages skip super.onPageFinished. Only non-redirect pages reach it.
              return
            }

            super.onPageFinished(view, url)
          }

          override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // The hide-then-show pair leaves the progress bar visible during the load. Along the
            // way it hides the keyboard and re-animates the WebView.
            apply {  hideSsoLoading() }

            super.onPageStarted(view, url, favicon)

            showSsoLoading()
          }
        }

        webChromeClient = WebChromeClient()

        AppLogger.logI("Loading sso connect URL $url")
        loadUrl(url)
      }
    }
  }

  private fun setTitle(title: String) {
    binding.toolbar.title.text = title
  }

  private fun showSsoLoading() = with(binding) {
    // The WebView stays visible under the progress bar rather than being hidden while loading.
    webView.setVisible()
    progressBar.setVisibleAnimated()
  }

  fun hideSsoLoading() = with(binding){
    webView.hideKeyboard()

    webView.setVisibleAnimated()
    progressBar.visibility = View.GONE
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // Undoes the JavaScript setting made in loadSsoUrl once the view is torn down.
    binding.webView.settings.javaScriptEnabled = false
  }
}
