/*
 * Describes one attachment of a message, built either from a Part through fromPart or restored
 * from a Parcel. It asks its AttachmentType whether it is shown and whether it counts as a file.
 * Writing to and reading from the parcel walk the eight fields in the same order, so the two
 * methods must change together.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcel
import android.os.Parcelable

data class AttachmentListItem(
    val id: String = "",
    val contentId: String?,
    val attachmentType: AttachmentType = AttachmentType.ATTACHMENT,
    val name: String,
    val mimeType: String,
    val path: String,
    val size: Long,
    val link: String
) : Parcelable {
    /*
     * We will use attachmentType to display attachments in the UI or not.
     * Some Attachment types (eg: INLINE IMAGE) will not be visible in the
     * UI.
     */
    fun isFileAttachment() = attachmentType.isFileAttachment

    fun isUiVisible() = attachmentType.isUiVisible

    companion object CREATOR : Parcelable.Creator<AttachmentListItem> {
        /**
         * Turns a missing name into an empty string and leaves path empty; the disposition string
         * picks the attachment type.
         */
        fun fromPart(restResponse: Part): AttachmentListItem = AttachmentListItem(
            restResponse.id,
            restResponse.contentId,
            AttachmentType.fromDispositionType(restResponse.disposition),
            restResponse.name.orEmpty(),
            restResponse.contentType,
            "",
            restResponse.size,
            restResponse.link
        )

        override fun createFromParcel(parcel: Parcel): AttachmentListItem {
            // Only contentId may be null here; every other string is asserted non-null, and the
            // type is rebuilt from its enum constant name.
            return AttachmentListItem(
                parcel.readString()!!,
                parcel.readString(),
                AttachmentType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AttachmentListItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(contentId)
        // Written by constant name, so renaming an AttachmentType constant changes what valueOf
        // expects when reading back.
        parcel.writeString(attachmentType.name)
        parcel.writeString(name)
        parcel.writeString(mimeType)
        parcel.writeString(path)
        parcel.writeLong(size)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

}
