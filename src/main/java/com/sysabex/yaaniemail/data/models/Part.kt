/*
 * Describes one message part read from JSON through Gson's SerializedName keys, plus
 * bodyPartNumber and two mutable path fields that have no such annotation. It can be passed
 * between Android components as a Parcelable. writeToParcel and PartCreator.createFromParcel must
 * keep the same field order, because a parcel is read back by position, not by name.
 */
package com.sysabex.yaaniemail.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class Part(
    @SerializedName(value = "content-type")
    val contentType: String = "",

    @SerializedName(value = "id")
    val id: String = "",

    @SerializedName(value = "link")
    val link: String = "",

    @SerializedName(value = "size")
    val size: Long = 0,

    @SerializedName(value = "name")
    val name: String?,

    @SerializedName(value = "parser_uuid")
    val parserUuid: String = "",

    @SerializedName(value = "disposition")
    val disposition: String?,

    @SerializedName(value = "content_id")
    val contentId: String?,

    val bodyPartNumber: String?,

    var imageLocaleFullPath: String? = null,

    var previewFileLocaleFullPath: String? = null,
): Parcelable {

    private class PartCreator : Parcelable.Creator<Part> {

        override fun createFromParcel(parcel: Parcel): Part {
            // This reads fields in exactly the order writeToParcel wrote them. The non-null fields
            // use !!, so a null string in their slot throws NullPointerException.
            return Part(
                    contentType = parcel.readString()!!,
                    id = parcel.readString()!!,
                    link = parcel.readString()!!,
                    size = parcel.readLong(),
                    name = parcel.readString(),
                    parserUuid = parcel.readString()!!,
                    disposition = parcel.readString(),
                    contentId = parcel.readString(),
                    bodyPartNumber = parcel.readString(),
                    imageLocaleFullPath = parcel.readString(),
                    previewFileLocaleFullPath = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Part?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Part> = PartCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(contentType)
        out.writeString(id)
        out.writeString(link)
        // size is written as a long between the strings, matching the readLong at the same
        // position in createFromParcel.
        out.writeLong(size)
        out.writeString(name)
        out.writeString(parserUuid)
        out.writeString(disposition)
        out.writeString(contentId)
        out.writeString(bodyPartNumber)
        out.writeString(imageLocaleFullPath)
        out.writeString(previewFileLocaleFullPath)
    }
}
