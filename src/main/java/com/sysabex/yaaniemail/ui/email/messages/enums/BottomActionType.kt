/*
 * Parcelable sealed set of bottom-action cases. @Parcelize generates parceling for the object and
 * each data class, so a case and its fields, such as sender address, remote id, or read, flag and
 * folder state, can travel in a Bundle.
 */
package com.sysabex.yaaniemail.ui.email.messages.enums

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class BottomActionType : Parcelable {
    @Parcelize
    object ToolbarMultiSelectionReadUnread : BottomActionType()

    @Parcelize
    data class ToolbarMultiSelectionMore(
        val isDeselectVisible: Boolean? = null
    ) : BottomActionType()

    @Parcelize
    data class SwipeMoreAction(
        val fromAddress: String,
        val remoteId: String? = null
    ) : BottomActionType()

    @Parcelize
    data class DetailToolbarStatus(
        val isRead: Boolean,
        val isFlagged: Boolean,
        val folderId: String,
        val shouldAddBlockSenderAction: Boolean
    ) : BottomActionType()
}
