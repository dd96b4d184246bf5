/*
 * Serves inline images for one stored message to a WebView by answering `cid:` requests. For each
 * such request it opens the message's IMAP folder read-only and fetches the message by its
 * normalized id. It then walks the message's multipart tree for a part whose Content-ID contains
 * the requested id, and returns that part's input stream as the response. On every path that
 * returns no stream, the folder is closed before returning.
 */
package mail.inline

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.network.api.MessageResourceHandler
import com.sun.mail.imap.IMAPBodyPart
import com.sun.mail.imap.IMAPFolder
import com.sysabex.yaaniemail.network.clients.JakartaMailClient
import com.sysabex.yaaniemail.network.extentions.closeIfOpen
import com.sysabex.yaaniemail.network.extentions.openFolderReadOnly
import com.sysabex.yaaniemail.network.imap.StoreConnector
import com.sysabex.yaaniemail.utils.extensions.normalizeMessageId
import java.io.InputStream
import javax.mail.Multipart
import javax.mail.internet.MimeMessage
import logging.AppLogger

class CidInlineImageHandler(
    private val storeManager: StoreConnector,
    messageId: String,
    folderId: String
) : MessageResourceHandler(messageId, folderId) {

    // Searches nested multiparts for the part whose Content-ID contains cidId.
    private fun findInlineImageStream(multipart: Multipart, cidId: String): InputStream? {
        (0 until multipart.count).forEach { i ->
            val nextPart = multipart.getBodyPart(i)
            if (nextPart.isMimeType("multipart/*")) {
                val nestedPart = nextPart.content as Multipart
                // A null result from a nested multipart only means that subtree had no match, so
                // the scan goes on with the next sibling.
                val stream = findInlineImageStream(nestedPart, cidId)
                if (stream != null) return stream
            } else {
                val bodyPart = nextPart as IMAPBodyPart
                bodyPart.contentID?.let { contentID ->
                    if (contentID.contains(cidId)) {
                        return bodyPart.inputStream
                    }
                }
            }
        }
        return null
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        val uri = request?.url
        // Returning null for non-cid URLs leaves those requests to the WebView's normal loading.
        if (uri?.scheme != "cid") return null

        // For the URL `cid:img1@host` this gives `img1@host`, with no angle brackets.
        val cidId = uri.schemeSpecificPart
        var folder: IMAPFolder? = null

        try {
            folder = storeManager
                .connectedService.defaultFolder
                .getFolder(folderId) as IMAPFolder

            folder.openFolderReadOnly()
            JakartaMailClient
                .getMessagesByIds(listOf(messageId.normalizeMessageId()), folder)
                .firstOrNull()?.let {
                    val content = (it as MimeMessage).content
                    // A plain-text body has no parts, so there is nothing to search.
                    if (content is String) {
                        folder.closeIfOpen()
                        return null
                    }
                    val multipart = content as Multipart

                    val stream: InputStream? = findInlineImageStream(multipart, cidId)
                    if (stream != null) {
                        // Empty MIME type and null encoding; the WebView reads the stream itself
                        // while the folder remains open.
                        return WebResourceResponse("", null, stream)
                    }
                }
        } catch (e: Exception) {
            AppLogger.error("can't get Jakarta inline image input stream ", e)
            // The folder is closed whenever no stream is returned; on the success path it stays
            // open while the returned stream is read.
            folder.closeIfOpen()
        }
        // Reached when no message matched the id or no part matched the cid.
        folder.closeIfOpen()
        return null
    }
}
