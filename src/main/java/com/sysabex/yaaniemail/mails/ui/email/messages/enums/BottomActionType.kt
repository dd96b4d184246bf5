/*
 * Models four bottom-action contexts as a sealed set of Parcelable variants: multi-selection
 * read/unread, multi-selection more, detail toolbar status and swipe more action. Each variant
 * carries its own folder type and flags. Each one implements its own parcel round trip:
 * writeToParcel writes the fields in a fixed order, and the matching CREATOR reads them back in
 * exactly that order. Any field added or reordered must change in both places together.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.enums

import android.os.Parcel
import android.os.Parcelable

import com.sysabex.yaaniemail.data.types.FolderType

/**
 * There is no CREATOR at this level. A value written with Parcel.writeParcelable stores its
 * concrete class name, so it is rebuilt through that subclass's own CREATOR.
 */
sealed class BottomActionType : Parcelable {
    data class ToolbarMultiSelectionReadUnread(val folderType: FolderType) : BottomActionType() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ToolbarMultiSelectionReadUnread> {
                override fun createFromParcel(parcel: Parcel): ToolbarMultiSelectionReadUnread {
                    return ToolbarMultiSelectionReadUnread(
                        folderType = parcel.readParcelable(ToolbarMultiSelectionReadUnread::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int): Array<ToolbarMultiSelectionReadUnread?> {
                    // The framework calls this to allocate typed arrays when reading arrays of
                    // this variant.
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
            // The folder type is the only field, so it is the only thing written and read back.
            parcel.writeParcelable(folderType, flags)
        }

        /**
         * Returning 0 declares no special objects, such as file descriptors, in the flattened
         * form.
         */
        override fun describeContents(): Int {
            return 0
        }
    }

    data class ToolbarMultiSelectionMore(
        val folderType: FolderType?,
        val isDeselectVisible: Boolean,
    ) : BottomActionType() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ToolbarMultiSelectionMore> {
                override fun createFromParcel(parcel: Parcel): ToolbarMultiSelectionMore {
                    return ToolbarMultiSelectionMore(
                        folderType = parcel.readParcelable(ToolbarMultiSelectionMore::class.java.classLoader),
                        isDeselectVisible = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<ToolbarMultiSelectionMore?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
            parcel.writeParcelable(folderType, flags)
            // Booleans travel as ints, 1 for true and 0 for false, and are written after the
            // folder type to match the read order.
            parcel.writeInt(if (isDeselectVisible) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class DetailToolbarStatus(
        val folderType: FolderType,
        val isRead: Boolean?,
        val isFlagged: Boolean?,
        val remoteId: String? = null,
        val shouldAddBlockSenderAction: Boolean?,
    ) : BottomActionType() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DetailToolbarStatus> {
                override fun createFromParcel(parcel: Parcel): DetailToolbarStatus {
                    return DetailToolbarStatus(
                        folderType = parcel.readParcelable(DetailToolbarStatus::class.java.classLoader)!!,
                        isRead = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        isFlagged = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        remoteId = parcel.readString(),
                        shouldAddBlockSenderAction = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<DetailToolbarStatus?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
            parcel.writeParcelable(folderType, flags)
            // Each nullable Boolean becomes one or two ints: null gives 0, false gives 1,0 and
            // true gives 1,1. For example, isRead=false with isFlagged=null writes 1,0,0 after the
            // folder type.
            if (isRead == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (isRead) 1 else 0)
            }
            if (isFlagged == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (isFlagged) 1 else 0)
            }
            // writeString accepts null and readString returns it, so remoteId needs no separate
            // presence flag.
            parcel.writeString(remoteId)
            if (shouldAddBlockSenderAction == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (shouldAddBlockSenderAction) 1 else 0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class SwipeMoreAction(
        val folderType: FolderType,
        val remoteId: String,
        val canEmailBeBlocked: Boolean,
    ) : BottomActionType() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SwipeMoreAction> {
                override fun createFromParcel(parcel: Parcel): SwipeMoreAction {
                    return SwipeMoreAction(
                        folderType = parcel.readParcelable(SwipeMoreAction::class.java.classLoader)!!,
                        remoteId = parcel.readString()!!,
                        canEmailBeBlocked = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<SwipeMoreAction?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
            parcel.writeParcelable(folderType, flags)
            parcel.writeString(remoteId)
            // Written last so that it lines up with the final readInt in createFromParcel.
            parcel.writeInt(if (canEmailBeBlocked) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }
    }
}
