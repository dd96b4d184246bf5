/*
 * Enumerates the mail-list actions. Each action is paired with an OperationBehaviour, either
 * LocalFirst or RemoteFirst, and with a flag saying whether it affects folder badge counts. Of the
 * 22 constants, only the three sender-blocking ones are RemoteFirst. Only ANSWER_INVITATION has
 * the badge flag set to false.
 */
package com.sysabex.yaaniemail.repository.maillist.operations

import androidx.annotation.Keep
import com.sysabex.yaaniemail.repository.maillist.operations.OperationBehaviour.LocalFirst
import com.sysabex.yaaniemail.repository.maillist.operations.OperationBehaviour.RemoteFirst

@Keep
enum class OperationType constructor(
        val operationBehaviour: OperationBehaviour,
        val isFolderBadgeUpdater: Boolean
) {
    TRASH_MESSAGE(LocalFirst, true),
    TRASH_CONVERSATION(LocalFirst, true),
    PERMANENTLY_DELETE_MESSAGE(LocalFirst, true),
    PERMANENTLY_DELETE_CONVERSATION(LocalFirst, true),
    READ_MESSAGE(LocalFirst, true),
    UNREAD_MESSAGE(LocalFirst, true),
    READ_CONVERSATION(LocalFirst, true),
    UNREAD_CONVERSATION(LocalFirst, true),
    FLAG_MESSAGE(LocalFirst, true),
    UNFLAG_MESSAGE(LocalFirst, true),
    FLAG_CONVERSATION(LocalFirst, true),
    UNFLAG_CONVERSATION(LocalFirst, true),
    MARK_AS_SPAM_MESSAGE(LocalFirst, true),
    UNMARK_AS_SPAM_MESSAGE(LocalFirst, true),
    MARK_AS_SPAM_CONVERSATION(LocalFirst, true),
    UNMARK_AS_SPAM_CONVERSATION(LocalFirst, true),
    MOVE_TO_FOLDER_MESSAGE(LocalFirst, true),
    MOVE_TO_FOLDER_CONVERSATION(LocalFirst, true),
    /**
     * Sender blocking is the one group marked RemoteFirst; every other constant in this enum is
     * LocalFirst.
     */
    BLOCK_SENDER_MESSAGE(RemoteFirst, true),
    UNBLOCK_SENDER_MESSAGE(RemoteFirst, true),
    BLOCK_SENDER_CONVERSATION(RemoteFirst, true),
    ANSWER_INVITATION(LocalFirst, false)
}
