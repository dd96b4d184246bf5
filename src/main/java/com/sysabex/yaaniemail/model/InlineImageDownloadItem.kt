/*
 * Carries an inline image's filename and download URL across Android components as a Parcelable.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcel
import android.os.Parcelable

data class InlineImageDownloadItem(
    val filename: String,
    val downloadUrl: String
) : Parcelable {

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Field order here must match the reads in createFromParcel: filename first, then downloadUrl.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filename)
        parcel.writeString(downloadUrl)
    }

    companion object CREATOR : Parcelable.Creator<InlineImageDownloadItem> {
        override fun createFromParcel(parcel: Parcel): InlineImageDownloadItem {
            // Both reads use !!, which holds because writeToParcel only ever writes the two
            // non-null strings.
            return InlineImageDownloadItem(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<InlineImageDownloadItem?> {
            return arrayOfNulls(size)
        }
    }
}
