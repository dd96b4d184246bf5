/*
 * Base screen for a mobile connect login that runs in a WebView. When the view is created it sets
 * up the header, shows an animated loading indicator in loading mode, configures the WebView, and
 * then either restores the saved WebView state or loads the start URL from the subclass. Each
 * finished page load ends loading mode and reveals the WebView. When the finished URL contains the
 * configured callback URL, the WebView is hidden and the parsed result goes to the subclass's view
 * model as a success or a failure. Subclasses supply the view model, the start URL, the connect
 * action and whether the header is shown.
 */
package com.sysabex.yaaniemail.ui.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentMobileConnectBinding
import com.sysabex.yaaniemail.extensions.applyThemeToWebView
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.services.network.MobileConnectHelper
import com.sysabex.yaaniemail.ui.login.viewmodels.MobileConnectViewModel
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import org.koin.android.ext.android.inject
import timber.log.Timber

abstract class BaseMobileConnectFragment :
    BaseBindingFragment(R.layout.fragment_mobile_connect) {

    /**
     * Binds to this fragment's existing view instead of inflating a new one, so it can only be
     * used while that view exists.
     */
    protected val binding: FragmentMobileConnectBinding by viewBinding(CreateMethod.BIND)
    abstract fun getViewModel(): MobileConnectViewModel
    abstract fun getMobileConnectUrl(): String
    abstract fun onConnectRequested()
    abstract fun shouldShowConnectButton(): Boolean

    protected val appConfigRepository by inject<AppConfigRepository>()
    private val userBehaviorManager by inject<UserBehaviorManager>()

    private fun setupConnectButton() {
        // If the button should not show, the whole header container is removed, not just the icon.
        if (shouldShowConnectButton()) {
            binding.header.icon.setOnClickListener {
                onConnectRequested()
            }
        } else {
            binding.headerContainer.setVisibility(View.GONE)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(theme: Theme) {
        binding.mobileConnectWebView.apply {
            applyThemeToWebView(theme)
            settings.apply {
                javaScriptEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // Every finished page, including the callback page, ends loading mode and
                    // reveals the WebView before its URL is checked.
                    showWebContent()
                    // This is a substring match, so a callback URL with query parameters appended
                    // still matches, and a null url never matches.
                    if (url?.contains(appConfigRepository.mobconCallbackUrl) == true) {
                        // The callback page is hidden right after showWebContent revealed it, so
                        // the user never sees it.
                        view?.setGone()
                        Timber.i("Found a mobcon redirect URL")
                        val mobconResult = MobileConnectHelper.parseCallback(url)
                        if (mobconResult.isSuccessfulResult()) {
                            Timber.i("Mobile connect result is success!")
                            getViewModel().onMobileConnectSucceeded(mobconResult)
                        } else {
                            Timber.e(ErrorLogException("Mobile connect result is error ${mobconResult.error}"))
                            getViewModel().onMobileConnectFailed(mobconResult.error)
                        }
                        // Only the callback page skips the default onPageFinished handling.
                        return
                    }
                    super.onPageFinished(view, url)
                }
            }
            webChromeClient = WebChromeClient()
        }
    }

    /**
     * Enters BaseFragment's loading mode, which blocks touches and back presses until
     * showWebContent runs.
     */
    private fun showFastLoginLoading() {
        startLoading()
        binding.run {
            mobileConnectWebView.setGone()
            fastLoginLoadingProgress.showWithFade()
            Glide.with(fastLoginLoadingProgress.context)
                .asGif()
                .load(R.drawable.fast_login_loading)
                .into(fastLoginLoadingProgress)
        }
    }

    /**
     * onPageFinished can fire after the view is gone. stopLoading runs in every case, but the view
     * changes are skipped when there is no view or the lifecycle is below CREATED.
     */
    fun showWebContent() {
        stopLoading()
        when {
            view == null -> {
                Timber.d("Fragment $this is null, skipping.")
            }

            !lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) -> {
                Timber.d("Fragment $this is not started, skipping.")
            }

            else -> {
                binding.mobileConnectWebView.hideKeyboard()
                binding.mobileConnectWebView.showWithFade()
                binding.fastLoginLoadingProgress.setGone()
            }
        }
    }

    fun setTitle(title: String) {
        binding.header.title.text = title
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reading binding needs a view, so WebView state is saved only while one exists.
        // onViewCreated restores it.
        if (view != null) {
            binding.mobileConnectWebView.saveState(outState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupConnectButton()
        // Loading mode starts before the WebView is configured or any page is requested, so the
        // first onPageFinished has a loading state to end.
        showFastLoginLoading()
        setupWebView(userBehaviorManager.theme)

        // After recreation, the saved WebView history is restored instead of loading the start URL
        // again.
        if (savedInstanceState != null) {
            Timber.d("restore webview state")
            binding.mobileConnectWebView.restoreState(savedInstanceState)
        } else {
            Timber.d("Loading mobile connect URL")
            binding.mobileConnectWebView.loadUrl(getMobileConnectUrl())
        }
    }
}
