/*
 * Passes a request to save one inline image of a message, identified by folder id and message id,
 * straight to the AttachmentApi given at construction; it keeps no state and returns nothing.
 */
package com.sysabex.yaaniemail.widgets.inlineimagedownloadbottomsheet

import com.sysabex.yaaniemail.data.models.InlineImageDownloadItem
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import app.network.api.AttachmentApi

class InlineImageDownloadViewModel(private val downloadAttachmentApi: AttachmentApi) :
  BaseViewModel() {

  fun downloadInlineImage(
    folderId: String,
    messageId: String,
    inlineImageDownloadItem: InlineImageDownloadItem
  ) {
    downloadAttachmentApi.saveInlineImage(folderId, messageId, inlineImageDownloadItem)
  }
}
