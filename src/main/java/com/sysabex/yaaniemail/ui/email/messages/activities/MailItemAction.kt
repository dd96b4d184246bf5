/*
 * Models each mail-item action as a subtype of a sealed class, so a when over MailItemAction can
 * be checked for exhaustiveness. Most list-based variants carry plain string ids, while the
 * conversation-screen variants carry MailItemIdType values. Only MoveToFolder implements
 * Parcelable, writing and reading its id list as a string list so it can pass through a Parcel.
 */
package com.sysabex.yaaniemail.ui.email.messages.activities

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.db.entities.MailItemIdType

sealed class MailItemAction {
    data class ItemClick(val mailEntity: MailEntity) : MailItemAction()
    data class Flag(val ids: List<String>) : MailItemAction()
    data class Read(val ids: List<String>) : MailItemAction()
    data class Unflag(val ids: List<String>) : MailItemAction()
    data class Unread(val ids: List<String>) : MailItemAction()
    /**
     * Reply, ReplyAll and Forward each target one message and carry its folder id alongside the
     * message id.
     */
    data class Reply(val id: String, val folderId:String) : MailItemAction()
    data class ReplyAll(val id: String, val folderId:String) : MailItemAction()
    data class Forward(val id: String, val folderId:String) : MailItemAction()
    data class Delete(val ids: List<String>) : MailItemAction()

    data class MoveToFolder(val ids: List<String>) : MailItemAction(), Parcelable {
        // Parcelable Implementation
        companion object CREATOR : Parcelable.Creator<MoveToFolder> {
            override fun createFromParcel(parcel: Parcel): MoveToFolder
            {
                // Reads the list with createStringArrayList, matching writeStringList in
                // writeToParcel; the non-null assertion throws if the parcel holds a null list at
                // this position.
                return MoveToFolder(parcel.createStringArrayList()!!)
            }

            override fun newArray(size: Int): Array<MoveToFolder?> = arrayOfNulls(size)
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeStringList(ids)
        }
    }

    /**
     * Carries the chosen destination folder id, unlike MoveToFolder, which holds only the ids.
     */
    data class MoveToFolderLastStep(val ids: List<String>, val destinationFolderId: String) : MailItemAction()
    data class BlockedSender(val ids: List<String>) : MailItemAction()
    data class MarkAsSpam(val ids: List<String>) : MailItemAction()
    data class UnmarkAsSpam(val ids: List<String>) : MailItemAction()
    data class SelectAll(val ids: List<String>) : MailItemAction()
    data class DeselectAll(val ids: List<String>) : MailItemAction()
    data class ShowMore(val ids: List<String>, val fromAddress: String) : MailItemAction()
    data class ViewInLightAppearance(val ids: List<String>) : MailItemAction()
    data class ViewInDarkAppearance(val ids: List<String>) : MailItemAction()

    // Actions on whole conversations or single messages by their id type (the conversation screen's).
    data class MarkAsReadAction(val items: List<MailItemIdType>) : MailItemAction()
    data class MarkAsUnreadAction(val items: List<MailItemIdType>) : MailItemAction()
    data class FlagAction(val items: List<MailItemIdType>) : MailItemAction()
    data class UnflagAction(val items: List<MailItemIdType>) : MailItemAction()
    data class PermanentDeleteAction(val items: List<MailItemIdType>) : MailItemAction()

    /**
     * ids defaults to null, so the id list may be omitted when constructing it.
     */
    data class DeleteAllItems protected constructor(val ids:List<String>? = null) : MailItemAction()
    /**
     * Singleton action carrying no data.
     */
    object Dismiss : MailItemAction()
}
