/*
 * Pairs an attachment list item with its download URL and gives the pair value equality by hand.
 * Two items are equal only when both the item and the URL match, and hashCode is 31 * item hash +
 * URL hash.
 */
package com.sysabex.yaaniemail.data.models

class AttachmentDownloadItem(val attachmentListItem: AttachmentListItem, val downloadUrl: String) {

    override fun toString(): String {
        return "AttachmentDownloadItem(attachmentListItem=${this.attachmentListItem}, " +
            "downloadUrl=${this.downloadUrl})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachmentDownloadItem) return false

        if (this.attachmentListItem != other.attachmentListItem) return false
        if (this.downloadUrl != other.downloadUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = this.attachmentListItem.hashCode()
        result = 31 * result + this.downloadUrl.hashCode()
        return result
    }
}
