/*
 * Holds a mail folder read from JSON and implements Parcelable by hand so it can travel in Android
 * Parcels. writeToParcel and FolderCreator.createFromParcel must keep the same order: children,
 * id, mailCount, name, unread, folderType, folderSize. Reordering or adding a field on one side
 * only shifts every later read.
 */
package com.sysabex.yaaniemail.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EntityFolder(
    @SerializedName("children") val children: Int = 0,
    @SerializedName("id") val id: String = "",
    @SerializedName("mail_count") val mailCount: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("unread") val unread: Int = 0,
    val folderType: Int = 0,
    /** Bytes the folder's mails take on the server (storage information). */
    @SerializedName("size") val folderSize: Long = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * All three strings are non-nullable properties. That is why createFromParcel can apply !! to
     * each readString.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(children)
        out.writeString(id)
        out.writeString(mailCount)
        out.writeString(name)
        out.writeInt(unread)
        out.writeInt(folderType)
        out.writeLong(folderSize)
    }
     class FolderCreator : Parcelable.Creator<EntityFolder> {
        /**
         * The arguments are positional and match the constructor order, which equals the write
         * order above.
         */
        override fun createFromParcel(parcel: Parcel): EntityFolder {
            return EntityFolder(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<EntityFolder?> {

            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EntityFolder> = FolderCreator()
    }

}
