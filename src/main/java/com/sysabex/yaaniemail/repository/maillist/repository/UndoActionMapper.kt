/*
 * Rebuilds an undo move action for messages that now have new remote ids. It keeps the kind of the
 * original event and wraps the result in a Single. Its function type lets it map a List<String>
 * result straight into a SingleSource.
 */
package com.sysabex.yaaniemail.repository.maillist.repository

import mail.actions.MailAction
import io.reactivex.Single
import io.reactivex.SingleSource
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource

/**
 * Mapper which rebuilds the undo event for the given new remote ids
 * */
internal class UndoActionMapper(
    private val event: MailAction,
    private val operationSource: OperationSource,
    private val sourceFolderId: String,
    private val destinationFolderId: String
) : (List<String>) -> SingleSource<out MailAction.MoveMessages> {

    /**
     * Each branch yields MoveMessages or one of its subtypes, as the return type requires. Spam
     * and trash moves keep sourceFolderId. MoveSpamToInbox takes only the ids and the source.
     * destinationFolderId is used only in the fallback branch.
     */
    override fun invoke(newRemoteIds: List<String>): SingleSource<out MailAction.MoveMessages> {
        /**
         * Rebuild the same kind of action with the new remote ids
         */
        val mappedAction = when (event) {
            is MailAction.MoveToSpam -> MailAction.MoveToSpam(
                remoteIds = newRemoteIds,
                source = operationSource,
                sourceFolderId = sourceFolderId
            )
            is MailAction.MoveToTrash -> MailAction.MoveToTrash(
                remoteIds = newRemoteIds,
                sourceFolderId = sourceFolderId,
                source = operationSource
            )
            is MailAction.MoveSpamToInbox -> MailAction.MoveSpamToInbox(
                remoteIds = newRemoteIds,
                source = operationSource
            )
            else -> {
                // Any other event, including a plain MoveMessages, becomes a generic move. For
                // example, ids ["a","b"] become MoveMessages(["a","b"]) from sourceFolderId to
                // destinationFolderId, with the ids kept in their given order.
                MailAction.MoveMessages(
                    remoteIds = newRemoteIds,
                    fromFolderId = sourceFolderId,
                    toFolderId = destinationFolderId,
                    source = operationSource
                )
            }
        }

        /**
         * Wrap
         */
        return Single.just(mappedAction)
    }
}
