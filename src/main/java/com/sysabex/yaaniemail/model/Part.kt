/*
 * Part models one part of a message as Gson reads it from JSON through the SerializedName keys,
 * and lets it be carried in an Android Parcel. The Parcel constructor reads the eight fields in
 * exactly the order writeToParcel writes them. Any field that is added or reordered must change in
 * both places, or values land in the wrong properties. CREATOR, backed by PartCreator, is what
 * Android uses to rebuild a Part.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Part(
    @SerializedName("content-type")
    val contentType: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("link")
    val link: String,
    @SerializedName("size")
    val size: Long,
    @SerializedName("name")
    val name: String?,
    @SerializedName("parser_uuid")
    val parserUuid: String,
    @SerializedName("disposition")
    val disposition: String?,
    @SerializedName("content_id")
    val contentId: String?
):Parcelable {
    /**
     * The non-null fields are read with !!, so a null string in those slots throws. The nullable
     * fields name, disposition and contentId are read without !! and may come back null.
     */
    constructor(p: Parcel) : this(
        p.readString()!!,
        p.readString()!!,
        p.readString()!!,
        p.readLong(),
        p.readString(),
        p.readString()!!,
        p.readString(),
        p.readString()
        )

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(contentType)
        parcel.writeString(id)
        parcel.writeString(link)
        parcel.writeLong(size)
        parcel.writeString(name)
        parcel.writeString(parserUuid)
        parcel.writeString(disposition)
        parcel.writeString(contentId)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<Part> = PartCreator()

    }
    class PartCreator: Parcelable.Creator<Part> {
        override fun createFromParcel(parcel: Parcel): Part {
            return Part(parcel)
        }

        override fun newArray(p0: Int): Array<Part?> {
            return arrayOfNulls(p0)
        }

    }
}
