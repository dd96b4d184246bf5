/*
 * Base class for settings screens that show a single web page from the URL a subclass supplies
 * through getUrl. Once the fragment's view exists, the WebView is themed, configured and loaded.
 * Navigations started from inside the page are sent to an external ACTION_VIEW activity instead of
 * loading in place. A failed main-page load shows a toast and pops the fragment off the navigation
 * back stack.
 */
package com.sysabex.yaaniemail.ui.settings.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.FragmentSettingsWebviewItemBinding
import com.sysabex.yaaniemail.extensions.applyThemeToWebView
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import logging.AppLogger
import org.koin.android.ext.android.inject

abstract class BaseWebViewSettingsItemFragment : BaseBindingFragment(LayoutIds.fragment_settings_webview_item) {

    /**
     * The binding is only usable while the view exists, which is why setup runs from
     * onViewCreated.
     */
    private val binding by viewBinding<FragmentSettingsWebviewItemBinding>()

    private val userBehaviorManager: UserBehaviorManager by inject()

    abstract fun getUrl(): String

    private fun setupWebView() {
        // The theme is applied before loadUrl so the first render already uses it.
        binding.webView.applyThemeToWebView(userBehaviorManager.theme)
        binding.webView.settings.apply {
            // With JavaScript off, the page is static content. Wide viewport plus overview mode
            // scales the page to fit the screen width.
            javaScriptEnabled = false
            useWideViewPort = true
            loadWithOverviewMode = true
            builtInZoomControls = false
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // This runs for any failed resource request; only a main-page failure shows the
                // toast and navigates away.
                super.onReceivedError(view, request, error)
                // Failed subresources such as images or stylesheets are ignored, and the page
                // stays open.
                if (request?.isForMainFrame != true) return
                showLongToast(StringResources.webview_load_error)
                // Leave the screen only while the fragment still has a view and is at least created
                val fragment: Fragment = this@BaseWebViewSettingsItemFragment
                // This callback can arrive after the view has been destroyed. findNavController
                // would not be reached in that case.
                if (fragment.view == null) {
                    AppLogger.debug("Fragment $fragment is null, skipping.")
                } else if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    fragment.findNavController().popBackStack()
                } else {
                    AppLogger.debug("Fragment $fragment is not started, skipping.")
                }
            }

            // Returning true stops the WebView from loading the link itself. Every non-blank link
            // opens externally, including links to the same site.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url?.toString()
                return if (!url.isNullOrBlank()) {
                    try {
                        view?.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        AppLogger.debug("No activity found to open $url")
                    }
                    true
                } else {
                    // A null or blank URL falls back to the default WebViewClient decision.
                    super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
        binding.webView.webChromeClient = WebChromeClient()
        // The initial loadUrl does not pass through shouldOverrideUrlLoading, so this page loads
        // inside the WebView.
        binding.webView.loadUrl(getUrl())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
    }
}
