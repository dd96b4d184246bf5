/*
 * Holds everything one mail list row shows, such as subject, preview line, participants, avatar
 * and status flags, along with the callbacks for its actions. The callbacks that are nullable mark
 * actions a row may lack.
 */
package app.ui

import com.sysabex.yaaniemail.utils.extensions.Invokable

data class MailItemViewItem(
    val remoteId: String,
    val localId: String,
    val subjectText: String,
    val localState: DraftState,
    val isRead: Boolean,
    val isReplied: Boolean,
    val isForwarded: Boolean,
    val hasAttachments: Boolean,
    val isFlagged: Boolean,
    val isCalendarInvite: Boolean,
    val dateText: String,
    val firstLineText: String?,
    val participantsText: String,
    val avatarName: String,
    val avatarEmail: String?,
    val canBeReplied: Boolean,
    val isSwipeEnabled: Boolean,
    val isSelected: Boolean,
    val onAction: Invokable,
    val onLongAction: Invokable?,
    val onUnMarkAsSpam: Invokable?,
    val onRead: Invokable,
    val onReply: Invokable,
    val onFlag: Invokable,
    val onDelete: Invokable,
    val onMore: Invokable,
    val readOp: ItemSelectionState,
    // 1 = high importance, -1 = low importance
    val importance: Int
) {
    /**
     * Only exactly 1 counts as high; 0 or any other value sets neither importance flag.
     */
    val isHighImportance: Boolean
        get() = importance == 1

    val isLowImportance: Boolean
        get() = importance == -1
}
