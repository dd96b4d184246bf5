/*
 * Handles events from a message web view for one mail. An image tap starts inline-image resolution
 * on the detail view model, using the fragment's attachment items and this message and folder. A
 * link tap copies the URL and shows a toast.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import app.ui.MailDetail
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.extensions.copyToClipboard
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.widgets.messageview.MessageWebView

class MailDetailPageEventListener(
    private val mailDetail: MailDetail,
    private val fragment: MailDetailFragment,
    private val messageId: String,
    private val folderId: String
) : MessageWebView.PageEventListener {
    override fun onPageLoaded() = Unit

    override fun onImageClicked(imageUrl: String) {
        var internalUrl: String? = imageUrl
        // Locally cached inline images are mapped back to their remote link
        if (imageUrl.startsWith("file://")) {
            val imagePart =
                mailDetail.parts.find { part -> part.imageLocaleFullPath == imageUrl }
            internalUrl = imagePart?.link
        }

        // A null here comes from an unmatched part or a part without a link, and the tap is then
        // ignored.
        if (internalUrl != null) {
            fragment.getMailDetailViewModelOf().resolveInlineImageUrl(
                url = internalUrl,
                allAttachments = fragment.getAttachmentItems(),
                messageId = messageId,
                folderId = folderId
            )
        }
    }

    override fun onLinkClicked(resultUrl: String) {
        fragment.requireContext().copyToClipboard(resultUrl)
        val resultMessage = fragment.requireContext().getString(StringResources.linkCopiedToClipboard,resultUrl)
        fragment.showLongToast(resultMessage)
    }

}
