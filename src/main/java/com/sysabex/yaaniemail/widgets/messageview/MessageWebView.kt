/*
 * A WebView that shows a message's HTML, sends resource loading and link taps through
 * MessageWebViewClient, and reports long presses on images and links to a listener. loadMessage
 * must come first. It creates and attaches a fresh client, starts table scaling that waits on that
 * client's scale reports, and then loads the HTML. displayInlineImages relies on the stored client
 * and waits for its page-finished signal before loading the inline-image URL. Touch handling keeps
 * parent views from taking multi-finger gestures, so pinch zoom stays in the view.
 */
package com.sysabex.yaaniemail.widgets.messageview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.sysabex.yaaniemail.data.models.Part
import com.sysabex.yaaniemail.utilities.html.InlineImageHtmlUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.AppLogger
import app.network.api.MessageResourceHandler

class MessageWebView : WebView {

  /**
   * This holds the client from the latest attachClient. While it is null, displayInlineImages does
   * not wait and loads its URL at once.
   */
  private var webViewClient: MessageWebViewClient? = null

  constructor(context: Context) : super(context) {
    configureSettings()
    setVerticalScrollBarEnabled(false)
    setHorizontalScrollBarEnabled(false)
    isScrollbarFadingEnabled = true
    overScrollMode = OVER_SCROLL_NEVER
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    configureSettings()
    setVerticalScrollBarEnabled(false)
    setHorizontalScrollBarEnabled(false)
    isScrollbarFadingEnabled = true
    overScrollMode = OVER_SCROLL_NEVER
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun configureSettings() {
    WebView.setWebContentsDebuggingEnabled(false)
    settings.setSupportZoom(true)
    settings.builtInZoomControls = true
    settings.displayZoomControls = false
    settings.allowContentAccess = false
    // Inline images are saved in the app's files and shown through their file:// paths.
    settings.allowFileAccess = true
    settings.useWideViewPort = true
    settings.javaScriptEnabled = true
    settings.loadWithOverviewMode = true
  }

  private fun loadHtml(htmlText: String, wrapHtml: Boolean) {
    loadDataWithBaseURL(
      "about:blank",
      if (wrapHtml) MessageWebViewUtils.wrapHtml(htmlText) else htmlText,
      "text/html", "UTF-8", null
    )
    // WebView timers apply to the whole process, so this resumes them for every WebView, not only
    // this one.
    resumeTimers()
  }

  private fun attachClient(
    listener: PageEventListener?,
    requestInterceptor: MessageResourceHandler
  ) {
    // The client reads the wide-viewport setting here, so disableWideViewPort changes the client's
    // skip of the first scale only if it is called before loadMessage.
    val messageWebViewClient = MessageWebViewClient(requestInterceptor, isWideViewPortEnabled)
    messageWebViewClient.setListener(listener)
    setWebViewClient(messageWebViewClient)
    webViewClient = messageWebViewClient
    // Scaling is attached before the HTML loads, so its wait on scaleFlow is already running when
    // the page reports a scale.
    with(MessageWebViewUtils) { this@MessageWebView.adjustTableSizes(messageWebViewClient) }
  }

  fun disableWideViewPort() {
    settings.useWideViewPort = false
  }

  fun loadMessage(
    htmlText: String,
    wrapHtml: Boolean = false,
    listener: PageEventListener? = null,
    webViewRequestInterceptor: MessageResourceHandler
  ) {
    attachClient(listener, webViewRequestInterceptor)
    loadHtml(htmlText, wrapHtml)

    // Images, including linked images, go to onImageClicked, and plain links go to onLinkClicked.
    // Returning true consumes the press even when no listener is set; returning false leaves other
    // hit types to default handling.
    setOnLongClickListener { view ->
      val webView = view as? WebView
      val result = webView?.hitTestResult ?: return@setOnLongClickListener false
      when (result.type) {
        HitTestResult.IMAGE_TYPE, HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
          result.extra?.let { listener?.onImageClicked(it) }
          return@setOnLongClickListener true
        }

        HitTestResult.SRC_ANCHOR_TYPE -> {
          result.extra?.let { listener?.onLinkClicked(it) }
          return@setOnLongClickListener true
        }

        else -> {
          return@setOnLongClickListener false
        }
      }
    }
  }

  fun displayInlineImages(partsList: List<Part>?) {

    if (partsList == null) return

    // Work is scheduled only when the parts contain inline images. It is also skipped when the
    // view has no lifecycle owner.
    if (InlineImageHtmlUtil.isHtmlContentHaveInlineImages(partsList)) {

      findViewTreeLifecycleOwner()?.lifecycleScope?.launch {

        // Pending for page loaded.
        webViewClient?.pageFinishedFlow?.first()

        // This runs after the page-finished signal, so the URL acts on the loaded message page.
        loadUrl(InlineImageHtmlUtil.getInlineImagesParserUrl(partsList))
      }
    }
  }

  val isWideViewPortEnabled: Boolean
    get() = settings.useWideViewPort

  override fun onTouchEvent(event: MotionEvent): Boolean {
    // When pointer id 0 is not in the event, the parent-intercept requests are skipped and default
    // handling runs.
    if (event.findPointerIndex(0) == MotionEvent.INVALID_POINTER_ID) {
      return super.onTouchEvent(event)
    }
    // With two or more fingers, parents are told not to intercept so pinch zoom reaches this view;
    // with one finger they may intercept again, for example to scroll.
    if (event.pointerCount >= 2) {
      requestDisallowInterceptTouchEvent(true)
    } else {
      requestDisallowInterceptTouchEvent(false)
    }

    return super.onTouchEvent(event)
  }

  interface PageEventListener {
    fun onPageLoaded()
    fun onImageClicked(url: String)
    fun onLinkClicked(url: String)
  }

  /*
  * 当设备上没有安装WebView时，只记录该异常，不抛出.
  * */
  override fun setOverScrollMode(mode: Int) {
    // Only the missing-provider error is logged and swallowed; any other exception is rethrown.
    try {
      super.setOverScrollMode(mode)
    } catch (e: Exception) {
      if (e.message?.contains("Failed to load WebView provider: No WebView installed") == true) {
        AppLogger.d(e)
      } else {
        throw e
      }
    }
  }
}
