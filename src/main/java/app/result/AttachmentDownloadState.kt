package app.result

import com.sysabex.yaaniemail.data.models.AttachmentDownloadItem

sealed class AttachmentDownloadState {

  object Idle : AttachmentDownloadState()

  /**
   * Only Success carries data; Idle and Cancelled hold no downloaded item.
   */
  data class Success(val attachmentDownloadItem: AttachmentDownloadItem) : AttachmentDownloadState()

  object Cancelled : AttachmentDownloadState()

  /** No network, so the attachment was not asked for. */
  object NoNetwork : AttachmentDownloadState()

  data class Failure(val message: String) : AttachmentDownloadState()
}
