/*
 * Holds one set of advanced search criteria for an account and carries it between Android
 * components as a Parcelable. The companion's create builds a blank starting state, and CREATOR
 * rebuilds an instance from a parcel. writeToParcel and ParcelCreator.createFromParcel must agree
 * on field order and encoding: two strings, the folder, four booleans as ints, two length-prefixed
 * person lists, then the date filter.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.data.models.Person
import com.sysabex.yaaniemail.model.FolderTarget

data class AdvancedSearchQueryStateArgs(
    val accountId: String,
    val query: String,
    val folder: FolderTarget,
    val isUnread: Boolean,
    val isFlagged: Boolean,
    val hasAttachment: Boolean,
    val sizeOrder: Boolean,
    val from: List<Person>,
    val to: List<Person>,
    val date: AdvancedSearchDateFilterType,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdvancedSearchQueryStateArgs> = ParcelCreator()

        /**
         * Only accountId, folder and sizeOrder come from the caller; every filter starts cleared,
         * with an empty query, empty from and to lists and the Anytime date.
         */
        fun create(
            accountId: String,
            folder: FolderTarget,
            sizeOrder: Boolean = false
        ) =
            AdvancedSearchQueryStateArgs(
                accountId = accountId,
                query = "",
                folder = folder,
                isUnread = false,
                isFlagged = false,
                hasAttachment = false,
                sizeOrder = sizeOrder,
                from = emptyList(),
                to = emptyList(),
                date = AdvancedSearchDateFilterType.Anytime,
            )
    }

    class ParcelCreator : Parcelable.Creator<AdvancedSearchQueryStateArgs> {
        /**
         * Reads fields in the exact order writeToParcel writes them, so a change on one side must
         * be mirrored on the other. Each list reads its count first, then that many persons, and a
         * count of 0 gives an empty list. A null read throws through !!.
         */
        override fun createFromParcel(parcel: Parcel) =
            AdvancedSearchQueryStateArgs(
                accountId = parcel.readString()!!,
                query = parcel.readString()!!,
                folder = parcel.readParcelable(AdvancedSearchQueryStateArgs::class.java.classLoader)!!,
                isUnread = parcel.readInt() != 0,
                isFlagged = parcel.readInt() != 0,
                hasAttachment = parcel.readInt() != 0,
                sizeOrder = parcel.readInt() != 0,
                from = (0 until parcel.readInt()).map { parcel.readParcelable<Person>(AdvancedSearchQueryStateArgs::class.java.classLoader)!! },
                to = (0 until parcel.readInt()).map { parcel.readParcelable<Person>(AdvancedSearchQueryStateArgs::class.java.classLoader)!! },
                date = parcel.readParcelable(AdvancedSearchQueryStateArgs::class.java.classLoader)!!,
            )

        override fun newArray(size: Int): Array<AdvancedSearchQueryStateArgs?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(accountId)
            writeString(query)
            writeParcelable(folder, flags)
            writeInt(if (isUnread) 1 else 0)
            writeInt(if (isFlagged) 1 else 0)
            writeInt(if (hasAttachment) 1 else 0)
            writeInt(if (sizeOrder) 1 else 0)
            // The count tells the reader how many persons follow, so for two persons this writes 2
            // and then two parcelables.
            writeInt(from.size)
            for (person in from) {
                writeParcelable(person, flags)
            }
            writeInt(to.size)
            for (person in to) {
                writeParcelable(person, flags)
            }
            writeParcelable(date, flags)
        }
    }
}
