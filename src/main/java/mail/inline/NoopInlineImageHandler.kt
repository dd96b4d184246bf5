/*
 * Returns null for every request, so the WebView loads all resources itself and no inline image is
 * served.
 */
package mail.inline

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.network.api.MessageResourceHandler

class NoopInlineImageHandler(messageId: String, folderId: String) : MessageResourceHandler(messageId, folderId) {

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return null
    }
}
