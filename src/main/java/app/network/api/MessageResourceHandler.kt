package app.network.api

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * Abstract base class for answering WebView resource requests of a message
 *
 * @property messageId The ID of the message associated with this handler
 * @property folderId The ID of the folder containing the message
 */
abstract class MessageResourceHandler(
    protected val messageId: String,
    protected val folderId: String
) {
    /**
     * Intercepts and handles resource requests from the WebView
     *
     * @param view The WebView instance making the request
     * @param request The resource request details from WebView
     * @return WebResourceResponse if this handler processed the request, null otherwise
     */
    abstract fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse?
}
