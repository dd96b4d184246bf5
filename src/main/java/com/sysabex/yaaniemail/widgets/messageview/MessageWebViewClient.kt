/*
 * A WebViewClient for message display. It lets a MessageResourceHandler answer resource requests
 * first and sends every navigation to an external app instead of loading it in place. It also
 * publishes page-finished and scale-change events as SharedFlows that MessageWebView and
 * MessageWebViewUtils wait on. On each page finish, the listener from setListener is notified
 * before pageFinishedFlow emits.
 */
package com.sysabex.yaaniemail.widgets.messageview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.net.toUri
import com.sysabex.yaaniemail.utils.extensions.createSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import logging.AppLogger
import app.network.api.MessageResourceHandler

class MessageWebViewClient(
  private val webViewRequestInterceptor: MessageResourceHandler,
  private val isAutoScaleEnabled: Boolean
) : WebViewClient() {

  private var listener: MessageWebView.PageEventListener? = null

  private val _scaleFlow = createSharedFlow<Float>()
  val scaleFlow: SharedFlow<Float> = _scaleFlow
  private val _pageFinishedFlow = createSharedFlow<Unit>()
  val pageFinishedFlow: SharedFlow<Unit> = _pageFinishedFlow

  /* Only effective when auto scale is true: the first onScaleChanged call is skipped. */
  private var initialScaleSkipped = false

  /**
   * The intent is marked browsable, carries the app's package as the browser application id, asks
   * for a new tab, and starts in a new task and document, so links open outside the app.
   */
  private fun buildBrowserIntent(uri: Uri?, context: Context) = Intent(Intent.ACTION_VIEW, uri).apply {
    addCategory(Intent.CATEGORY_BROWSABLE)
    putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
    putExtra(Browser.EXTRA_CREATE_NEW_TAB, true)
    addFlags(
      Intent.FLAG_ACTIVITY_NEW_TASK or
              Intent.FLAG_ACTIVITY_NEW_DOCUMENT
    )
  }

  private fun openExternalUrl(webView: WebView, uri: Uri?): Boolean {
    val context = webView.context
    val intent = buildBrowserIntent(uri, context)

    try {
      context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      AppLogger.e(e, "Unable to open activity")
    }

    // This returns true even when no activity handled the intent, so the WebView never navigates
    // to the tapped link itself.
    return true
  }

  public override fun onPageFinished(view: WebView, url: String) {
    super.onPageFinished(view, url)
    listener?.onPageLoaded()
    _pageFinishedFlow.tryEmit(Unit)
  }

  /**
   * The flag is never reset, so each client skips at most one scale change, and MessageWebView
   * creates a new client on every loadMessage. For example, with auto scale on, the first change
   * is dropped and a later change to 0.8 emits 0.8; with auto scale off, every change is emitted.
   */
  override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
    if (isAutoScaleEnabled && !initialScaleSkipped) {
      initialScaleSkipped = true
    } else {
      _scaleFlow.tryEmit(newScale)
    }
    super.onScaleChanged(view, oldScale, newScale)
  }

  /**
   * A non-null response from the handler wins; null falls back to the default loading.
   */
  override fun shouldInterceptRequest(
    view: WebView?,
    request: WebResourceRequest?
  ): WebResourceResponse? = webViewRequestInterceptor.shouldInterceptRequest(view, request) ?: super.shouldInterceptRequest(view, request)

  // 打开链接
  override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
    val uri = url.toUri()
    return openExternalUrl(webView, uri)
  }

  /**
   * This overload receives a WebResourceRequest, and both overloads share openExternalUrl, so
   * links behave the same on every API level.
   */
  override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
    val uri = request.url
    return openExternalUrl(webView, uri)
  }

  fun setListener(listener: MessageWebView.PageEventListener?) {
    this.listener = listener
  }
}
