/*
 * Shows an unsubscribe page, whose URL comes from the navigation arguments, inside a themed
 * WebView with its own back button. bindViews drives setup: it wires the back button, hides the
 * toolbar title, then configures the WebView and starts loading. The WebViewClient callbacks
 * toggle between showLoading, where a progress bar replaces the WebView, and showContent, where
 * the WebView fades in. A main-frame load error shows a toast and pops this screen.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.FragmentUnsbubscribeWebviewBinding
import com.sysabex.yaaniemail.extensions.applyThemeToWebView
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.safeExecute
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setInvisible
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import logging.AppLogger
import org.koin.android.ext.android.inject

internal class UnsubscribeWebViewFragment : BaseBindingFragment(LayoutIds.fragment_unsbubscribe_webview) {
    /**
     * CreateMethod.BIND binds to the view already inflated from the layout passed to
     * BaseBindingFragment rather than inflating a new one.
     */
    private val binding by viewBinding(FragmentUnsbubscribeWebviewBinding::class.java, CreateMethod.BIND)
    private val navArgs: UnsubscribeWebViewFragmentArgs by navArgs()
    private val userBehaviorManager: UserBehaviorManager by inject()

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        setupBackButton()
        binding.toolbar.toolbarTitle.setInvisible()
        // The back button is wired before loading starts, so the user can leave while the page is
        // still loading.
        loadUrl(navArgs.unsubscribeUrl)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        with(binding.webView.settings) {
            // This switches off the JavaScript that loadUrl turned on, once the fragment's view is
            // destroyed.
            javaScriptEnabled = false
        }
    }

    private fun setupBackButton() {
        binding.toolbar.backButton.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl(url: String) {
        with(binding.webView) {
            // The user's theme is applied before any page loads, so the first render already uses
            // it.
            applyThemeToWebView(userBehaviorManager.theme)
            showLoading()
            with(settings) {
                javaScriptEnabled = true
                // With wide viewport and overview mode together, the page is laid out at its own
                // viewport width and then zoomed out to fit the screen.
                useWideViewPort = true
                loadWithOverviewMode = true
                builtInZoomControls = false
            }
            webViewClient =
                object : WebViewClient() {
                    override fun onPageFinished(
                        view: WebView?,
                        url: String?,
                    ) {
                        // When a page finishes, the progress bar is swapped for the WebView.
                        showContent()
                    }

                    override fun onPageStarted(
                        view: WebView?,
                        url: String?,
                        favicon: Bitmap?,
                    ) {
                        showContent()
                        super.onPageStarted(view, url, favicon)
                        showLoading()
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?,
                    ) {
                        super.onReceivedError(view, request, error)

                        // The guard limits reading errorCode and description to API 23 and later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            error?.let {
                                AppLogger.log("unsubscribeError: ${it.errorCode} ${it.description}")
                            }
                        }
                        // Only a failure of the page itself closes the screen; subresource errors
                        // such as images or the favicon are logged and ignored.
                        if (request?.isForMainFrame == false) return
                        // Only main-frame failures get here, so the user sees the toast once and
                        // is then returned to the previous screen.
                        showLongToast(StringResources.unsubscribe_load_error)
                        safeExecute {
                            findNavController().popBackStack()
                        }
                    }
                }

            // Set web chrome client
            webChromeClient = WebChromeClient()
            AppLogger.log("Loading unsubscribe URL $url")
            // Inside with(binding.webView), this call resolves to WebView.loadUrl, since the
            // innermost receiver's member wins, so it does not recurse into the fragment's private
            // loadUrl.
            loadUrl(url)
        }
    }

    /**
     * Runs before the first load and again each time a page starts, hiding the WebView with gone
     * so it takes no space behind the progress bar.
     */
    private fun showLoading() {
        startLoading()
        binding.webView.setGone()
        binding.progressBar.showWithFade()
    }

    // region callbacks
    fun showContent() {
        stopLoading()
        safeExecute {
            binding.webView.run {
                hideKeyboard()
                showWithFade()
            }
            binding.progressBar.setGone()
        }
    }
    // endregion
}

// The shared toolbar binding's views by role: its title and its up icon.
private val com.sysabex.yaaniemail.databinding.YaanitoolbarBinding.toolbarTitle get() = title
private val com.sysabex.yaaniemail.databinding.YaanitoolbarBinding.backButton get() = icon
