/*
 * Holds the metadata of one message part as decoded from JSON. The SerialName annotations map the
 * JSON keys, and missing keys fall back to empty strings or zero. The object can also cross
 * Android component boundaries as a Parcelable, so writeToParcel and the CREATOR must handle the
 * eight fields in exactly the same order.
 */
package com.sysabex.yaaniemail.data.responses

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class PartResponse(
    @SerialName("content-type") val contentType: String = "",
    val id: String = "",
    val link: String = "",
    val size: Long = 0,
    val name: String?,
    @SerialName("parser_uuid") val parserUuid: String = "",
    val disposition: String = "",
    @SerialName("content_id") val contentId: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartResponse> = object : Parcelable.Creator<PartResponse> {
            override fun createFromParcel(parcel: Parcel): PartResponse {
                // Reads the fields in the order writeToParcel wrote them. The six non-null ones
                // are asserted with !!, while name and contentId may come back null.
                return PartResponse(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PartResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added or reordered here must be changed the same way in createFromParcel, or
     * values land in the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(contentType)
            writeString(id)
            writeString(link)
            writeLong(size)
            writeString(name)
            writeString(parserUuid)
            writeString(disposition)
            writeString(contentId)
        }
    }
}
