/*
 * Represents one email attachment that can be carried both as kotlinx serialized data and as an
 * Android Parcel. The Parcel path is written by hand: writeToParcel emits the fields in a fixed
 * order, and AttachmentModelCreator reads them back in that same order to rebuild the model. The
 * enum type decides whether the attachment counts as a file and whether the UI shows it.
 */
package com.sysabex.yaaniemail.data.models

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.data.types.AttachmentType
import com.sysabex.yaaniemail.utils.ContentIdProvider
import kotlinx.serialization.Serializable

@Serializable
@SuppressLint("ParcelCreator")
data class AttachmentModel(

    val id: String = "",
    val contentId: String = ContentIdProvider.generateContentId(),
    val attachmentType: AttachmentType = AttachmentType.ATTACHMENT,
    val name: String,
    val mimeType: String,
    val filePath: String,
    val size: Long,
    val link: String,
    val bodyPartNumber: String = "-1",
    var downloadedInlineImagePath: String? = null,
    var previewFileLocaleFullPath: String? = null,
    val uploaded: Boolean = false
) : Parcelable {
    fun isFile(): Boolean = attachmentType.isFileAttachment
    fun shouldBeDisplayed(): Boolean = attachmentType.isUiVisible
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(contentId)
        // The enum is stored by its constant name, and createFromParcel restores it with valueOf,
        // which throws if the name matches no constant.
        dest.writeString(attachmentType.name)
        dest.writeString(name)
        dest.writeString(mimeType)
        dest.writeString(filePath)
        dest.writeLong(size)
        dest.writeString(link)
        dest.writeString(bodyPartNumber)
        // Only these two strings are read back without !!, so a null here survives the round trip.
        dest.writeString(downloadedInlineImagePath)
        dest.writeString(previewFileLocaleFullPath)
        dest.writeInt(if (uploaded) 1 else 0) // Boolean değerini int olarak yazıyoruz

    }
    class AttachmentModelCreator : Parcelable.Creator<AttachmentModel> {
        /**
         * Reads must follow writeToParcel's order exactly. Swapping two fields on either side
         * shifts every later value. Any non-null String field that reads as null throws at its !!.
         */
        override fun createFromParcel(parcel: Parcel) =
            AttachmentModel(
                id = parcel.readString()!!,
                contentId = parcel.readString()!!,
                attachmentType = AttachmentType.valueOf(parcel.readString()!!),
                name = parcel.readString()!!,
                mimeType = parcel.readString()!!,
                filePath = parcel.readString()!!,
                size = parcel.readLong(),
                link = parcel.readString()!!,
                bodyPartNumber = parcel.readString()!!,
                downloadedInlineImagePath = parcel.readString(),
                previewFileLocaleFullPath = parcel.readString(),
                uploaded = parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<AttachmentModel?> {
            return arrayOfNulls(size)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttachmentModel> = AttachmentModelCreator()
    }
}
