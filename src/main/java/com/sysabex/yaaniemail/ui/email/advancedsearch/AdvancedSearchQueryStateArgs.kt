/*
 * Holds the whole advanced-search query (text, folder, unread, flagged and attachment flags,
 * sender and recipient lists, date filter) and parcels it by hand so it can travel between screens
 * as a navigation argument. writeToParcel and CREATOR must keep exactly the same field order,
 * since the parcel holds no field names. createDefault gives the starting state for a folder with
 * every filter cleared.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.model.Person
import kotlinx.parcelize.parcelableCreator

data class AdvancedSearchQueryStateArgs(
    val query: String,
    val folderId: String,
    val isUnread: Boolean,
    val isFlagged: Boolean,
    val hasAttachment: Boolean,
    val from: List<Person>,
    val to: List<Person>,
    val date: AdvancedSearchDateFilterType
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Order written: query, folderId, three flags as 1 or 0, the sender count then each Person,
     * the recipient count then each Person, then date. For two senders and no recipients this is
     * ...2, Person, Person, 0, date.
     */
    override fun writeToParcel(out: Parcel, i: Int) = with(out) {
        writeString(query)
        writeString(folderId)
        writeInt(if (isUnread) 1 else 0)
        writeInt(if (isFlagged) 1 else 0)
        writeInt(if (hasAttachment) 1 else 0)
        writeInt(from.size)
        // Each Person is written through its own writeToParcel with no class name, so the reader
        // must use Person's creator directly, as it does below.
        from.forEach { it.writeToParcel(out, i) }
        writeInt(to.size)
        to.forEach { it.writeToParcel(out, i) }
        writeParcelable(date, i)
    }

    companion object {
        /**
         * Only the folder is set; the query is empty, flags are false, both person lists are empty
         * and the date is Anytime.
         */
        fun createDefault(folderId: String): AdvancedSearchQueryStateArgs {
            return AdvancedSearchQueryStateArgs(
                query = "",
                folderId = folderId,
                isUnread = false,
                isFlagged = false,
                hasAttachment = false,
                from = emptyList(),
                to = emptyList(),
                date = AdvancedSearchDateFilterType.Anytime
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AdvancedSearchQueryStateArgs> = object : Parcelable.Creator<AdvancedSearchQueryStateArgs> {
            override fun createFromParcel(parcel: Parcel): AdvancedSearchQueryStateArgs {
                val query = parcel.readString()
                val folderId = parcel.readString()
                // Any nonzero int reads as true, which matches the 1 the writer uses.
                val isUnread = parcel.readInt() != 0
                val isFlagged = parcel.readInt() != 0
                val hasAttachment = parcel.readInt() != 0

                val fromSize = parcel.readInt()
                // Capacity is preset to the stored count; a count of 0 skips the loop and yields
                // an empty list.
                val from = ArrayList<Person>(fromSize)
                for (i in 0 until fromSize) {
                    from.add(parcelableCreator<Person>().createFromParcel(parcel))
                }

                val toSize = parcel.readInt()
                val to = ArrayList<Person>(toSize)
                for (i in 0 until toSize) {
                    to.add(parcelableCreator<Person>().createFromParcel(parcel))
                }
                // The date was written with writeParcelable, which records its class name, so
                // reading it needs a class loader that can resolve AdvancedSearchDateFilterType.
                val date = parcel.readParcelable<AdvancedSearchDateFilterType>(AdvancedSearchQueryStateArgs::class.java.classLoader)

                return AdvancedSearchQueryStateArgs(
                    query = query!!,
                    folderId = folderId!!,
                    isUnread,
                    isFlagged,
                    hasAttachment,
                    from,
                    to,
                    date!!
                )
            }

            override fun newArray(size: Int): Array<AdvancedSearchQueryStateArgs?> {
                return arrayOfNulls(size)
            }
        }
    }
}
