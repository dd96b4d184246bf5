/*
 * Opens the URL from the navigation arguments in a JavaScript-enabled WebView. A progress bar
 * covers the WebView while a page loads. WebViewClient callbacks switch between that hidden state
 * and the visible content on each page start and finish. If the main page fails to load, a
 * snackbar is shown and the screen navigates up, but only when the fragment still has a view and
 * is at least CREATED. JavaScript is turned off again when the view is destroyed.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.fragments

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentUnsbubscribeWebviewBinding
import com.sysabex.yaaniemail.extensions.applyAnalyticsParams
import com.sysabex.yaaniemail.extensions.gone
import com.sysabex.yaaniemail.extensions.invisible
import com.sysabex.yaaniemail.extensions.resetState
import com.sysabex.yaaniemail.extensions.showSnackbar
import com.sysabex.yaaniemail.extensions.visible
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.services.analytics.getAnalyticsParams
import com.sysabex.yaaniemail.ui.base.BaseFragment
import logging.AppLogger
import org.koin.android.ext.android.inject

class UnsubscribeWebViewFragment : BaseFragment(R.layout.fragment_unsbubscribe_webview) {
    private val binding: FragmentUnsbubscribeWebviewBinding by viewBinding(CreateMethod.BIND)
    private val navArgs: UnsubscribeWebViewFragmentArgs by navArgs()
    private val userBehaviorManager: UserBehaviorManager by inject()

    private fun setupListeners() {
        binding.TopAppBar.btnBack.setOnClickListener { view ->
            navigateBack(view)
        }
    }

    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl(url: String) {
        // Analytics parameters are applied to the WebView before any of its settings are changed
        // or the page is requested.
        binding.wvUnsubscribe.applyAnalyticsParams(getAnalyticsParams(userBehaviorManager))
        with(binding.wvUnsubscribe) {
            // Shows the progress bar and hides the WebView before the first load starts.
            hideContent()
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.builtInZoomControls = false

            webViewClient = object : WebViewClient() {

                // Runs once a page has finished loading and reveals the WebView.
                override fun onPageFinished(view: WebView?, url: String?) {
                    refreshViewState()
                }

                // refreshViewState runs first and hideContent runs last. The net effect of every
                // new page start, including redirects, is that the spinner shows and the content
                // is hidden until onPageFinished.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    refreshViewState()
                    super.onPageStarted(view, url, favicon)
                    hideContent()
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // Every error is logged, whether it belongs to the main page or to a
                    // subresource.
                    error?.let {
                        AppLogger.log("unsubscribeError: ${it.errorCode} ${it.description}")
                    }
                    // Only a failure of the page itself closes the screen; subresource errors
                    // such as images or the favicon are logged and ignored.
                    if (request?.isForMainFrame == false) {
                        return
                    }
                    // The snackbar is shown before the view and lifecycle checks, so it appears
                    // even when navigation is then skipped.
                    this@with.showSnackbar(R.string.unsubscribe_error)
                    val fragment = this@UnsubscribeWebViewFragment
                    // Error callbacks can arrive after the view is destroyed. In that case
                    // navigation is skipped.
                    if (fragment.view == null) {
                        AppLogger.log("Fragment $fragment is null, skipping.")
                        return
                    }
                    // Navigates up only when the lifecycle is CREATED or later, so a destroyed
                    // fragment does not navigate.
                    if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        fragment.findNavController().navigateUp()
                        return
                    }
                    AppLogger.log("Fragment $fragment is not started, skipping.")
                }
            }

            // Installs the default WebChromeClient; page-level events are handled by the
            // WebViewClient above.
            this.webChromeClient = WebChromeClient()

            AppLogger.log("Loading unsubscribe URL $url")
            // Inside with, this call resolves to WebView.loadUrl on the receiver, not to this
            // fragment's private loadUrl, so it does not recurse.
            loadUrl(url)
        }
    }

    /**
     * Both the loading indicator and the progress bar are shown while the WebView is hidden with
     * gone.
     */
    private fun hideContent() {
        showLoading()
        binding.wvUnsubscribe.gone()
        binding.pbUnsubscribe.visible()
    }

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        setupListeners()
        binding.TopAppBar.tvToolbarTitle.invisible()
        loadUrl(navArgs.url)
    }

    /**
     * hideLoading runs before the view check, so the loading indicator is cleared even when the
     * rest is skipped.
     */
    fun refreshViewState() {
        hideLoading()
        if (view == null) {
            AppLogger.log("Fragment $this is null, skipping.")
            return
        }
        // Touches the binding only when the lifecycle is CREATED or later. Otherwise it only logs.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            binding.wvUnsubscribe.resetState()
            binding.wvUnsubscribe.visible()
            binding.pbUnsubscribe.gone()
        } else {
            AppLogger.log("Fragment $this is not started, skipping.")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Turns JavaScript off on the WebView once its view is torn down.
        binding.wvUnsubscribe.settings.javaScriptEnabled = false
    }
}
