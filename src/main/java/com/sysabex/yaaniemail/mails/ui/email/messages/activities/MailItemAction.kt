/*
 * Models each action on mail items as a case of a sealed class, so a when over it can be
 * exhaustive. Most cases carry remote ids; ItemClick holds the clicked item and Reply holds one id
 * with its folder.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.activities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.sysabex.yaaniemail.db.entities.MailItem

sealed class MailItemAction() {
    data class ItemClick(val mailEntity: MailItem) : MailItemAction()

    /**
     * Only this case is Parcelable, so only it can travel in a Bundle or Intent.
     */
    @Parcelize
    data class MoveToFolder(val remoteIds: List<String>) : MailItemAction(), Parcelable

    data class Flag(val remoteIds: List<String>) : MailItemAction()

    data class Delete(val remoteIds: List<String>) : MailItemAction()

    data class Read(val remoteIds: List<String>) : MailItemAction()

    data class Unread(val remoteIds: List<String>) : MailItemAction()

    data class Unflag(val remoteIds: List<String>) : MailItemAction()

    data class UnmarkAsSpam(val remoteIds: List<String>) : MailItemAction()

    data class ShowMore(val remoteIds: List<String>, val fromAddress: String) : MailItemAction()

    data class Reply(val remoteId: String, val folderId: String) : MailItemAction()
}
