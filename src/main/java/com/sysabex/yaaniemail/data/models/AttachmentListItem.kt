/*
 * Describes one attachment of a message, built from a REST Part or passed between Android
 * components as a Parcelable. writeToParcel writes the nine fields in constructor order, and the
 * CREATOR reads them back in that same order.
 */
package com.sysabex.yaaniemail.data.models

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.data.types.AttachmentType

data class AttachmentListItem(
    val id: String = "",
    val contentId: String?,
    val attachmentType: AttachmentType = AttachmentType.ATTACHMENT,
    val name: String,
    val mimeType: String,
    val path: String,
    val size: Long,
    val link: String,
    val bodyPartNumber: String = "-1"
) : Parcelable {

    val isFile get() =  attachmentType.isFileAttachment
    fun shouldBeDisplayed() = attachmentType.isUiVisible

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(contentId)
        // The enum is stored by its constant name so that valueOf can restore it, which means
        // reading depends on the constant names staying the same as when written.
        parcel.writeString(attachmentType.name)
        parcel.writeString(name)
        parcel.writeString(mimeType)
        parcel.writeString(path)
        parcel.writeLong(size)
        parcel.writeString(link)
        parcel.writeString(bodyPartNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttachmentListItem> = object : Parcelable.Creator<AttachmentListItem> {
            override fun createFromParcel(parcel: Parcel): AttachmentListItem {
                // Every string except contentId is asserted non-null, which matches the non-null
                // constructor types that were written; contentId alone may come back null.
                return AttachmentListItem(
                    parcel.readString()!!,
                    parcel.readString(),
                    AttachmentType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AttachmentListItem?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Maps a REST Part to an item. The path starts empty, a missing name becomes an empty
         * string, and a missing body part number falls back to "-1", the same value as the
         * constructor default.
         */
        fun fromRestResponse(restResponse: Part): AttachmentListItem =
            AttachmentListItem(
                id = restResponse.id,
                contentId = restResponse.contentId,
                attachmentType = AttachmentType.fromDispositionType(restResponse.disposition),
                name = restResponse.name.orEmpty(),
                mimeType = restResponse.contentType,
                path = "",
                size = restResponse.size,
                link = restResponse.link,
                bodyPartNumber = restResponse.bodyPartNumber ?: "-1"
            )
    }
}
