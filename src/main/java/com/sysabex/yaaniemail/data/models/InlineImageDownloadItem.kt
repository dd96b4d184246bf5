/*
 * Describes one inline image to download: its file name and URL, an optional AttachmentListItem,
 * and the IDs of the owning folder and message. The companion's create builds it from an
 * AttachmentModel, and the Parcelable methods pass it between components, writing a 0/1 presence
 * flag before the nested item.
 */
package com.sysabex.yaaniemail.data.models

import android.os.Parcel
import android.os.Parcelable

data class InlineImageDownloadItem(
    val filename: String,
    val downloadUrl: String,
    val attachmentListItem: AttachmentListItem? = null,
    val folderId: String? = null,
    val messageId: String? = null
) : Parcelable {

    //BEGINNING OF Parcelable implementation
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else AttachmentListItem.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filename)
        parcel.writeString(downloadUrl)
        // The 0 or 1 flag comes first so the Parcel constructor knows whether to read the nested
        // item; without it, every later read would be shifted.
        if (attachmentListItem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            attachmentListItem.writeToParcel(parcel, flags)
        }
        parcel.writeString(folderId)
        parcel.writeString(messageId)
    }

    /**
     * Besides the Parcelable factory methods, create copies an AttachmentModel into an
     * AttachmentListItem field by field. It falls back to the attachment id when the name is
     * empty, and it leaves folderId null.
     */
    companion object CREATOR : Parcelable.Creator<InlineImageDownloadItem> {
        /**
         * The item that downloads one inline image part of a message.
         */
        fun create(messageId: String, attachment: AttachmentModel): InlineImageDownloadItem =
            InlineImageDownloadItem(
                filename = attachment.name.ifEmpty { attachment.id },
                downloadUrl = attachment.link,
                attachmentListItem = AttachmentListItem(
                    id = attachment.id,
                    contentId = attachment.contentId,
                    attachmentType = attachment.attachmentType,
                    name = attachment.name,
                    mimeType = attachment.mimeType,
                    path = attachment.filePath,
                    size = attachment.size,
                    link = attachment.link,
                    bodyPartNumber = attachment.bodyPartNumber,
                ),
                messageId = messageId,
            )

        override fun createFromParcel(parcel: Parcel): InlineImageDownloadItem {
            return InlineImageDownloadItem(parcel)
        }

        override fun newArray(size: Int): Array<InlineImageDownloadItem?> {
            return arrayOfNulls(size)
        }
    }
    //END OF Parcelable implementation
}
