package com.sysabex.yaaniemail.mails.ui.email.interaction

import com.sysabex.yaaniemail.data.enums.OperationSource

/**
 * A user, undo or sync action on a set of mails, handled by the message interactor. Every action
 * carries the remote ids of its mails and where it came from.
 */
sealed class MailAction {
    abstract val ids: List<String>
    abstract val source: OperationSource

    /** The same action on another set of ids. */
    abstract fun withIds(ids: List<String>): MailAction

    fun toLogString(): String = "${javaClass.simpleName}(ids=$ids, source=$source)"

    data class BlockSenderAction(
        override val ids: List<String>,
        override val source: OperationSource = OperationSource.UserAction
    ) : MailAction() {
        override fun withIds(ids: List<String>) = copy(ids = ids)
    }

    data class ClearFlaggedAction(
        override val ids: List<String>,
        val folderId: String,
        override val source: OperationSource = OperationSource.UserAction
    ) : MailAction() {
        override fun withIds(ids: List<String>) = copy(ids = ids)
    }

    data class SetFlaggedAction(
        override val ids: List<String>,
        val folderId: String,
        override val source: OperationSource = OperationSource.UserAction
    ) : MailAction() {
        override fun withIds(ids: List<String>) = copy(ids = ids)
    }

    data class MarkReadAction(
        override val ids: List<String>,
        val folderId: String,
        override val source: OperationSource = OperationSource.UserAction
    ) : MailAction() {
        override fun withIds(ids: List<String>) = copy(ids = ids)
    }

    data class MarkUnreadAction(
        override val ids: List<String>,
        val folderId: String,
        override val source: OperationSource = OperationSource.UserAction
    ) : MailAction() {
        override fun withIds(ids: List<String>) = copy(ids = ids)
    }

    /** Moves the mails from folderId to targetFolderId. */
    data class MoveAction(
        override val ids: List<String>,
        val folderId: String,
        val targetFolderId: String,
        override val source: OperationSource = OperationSource.UserAction
    ) : MailAction() {
        override fun withIds(ids: List<String>) = copy(ids = ids)
    }

    data class MoveToTrashAction(
        override val ids: List<String>,
        val folderId: String,
        override val source: OperationSource = OperationSource.UserAction
    ) : MailAction() {
        override fun withIds(ids: List<String>) = copy(ids = ids)
    }

    data class PermanentDeleteAction(
        override val ids: List<String>,
        val folderId: String,
        override val source: OperationSource = OperationSource.UserAction
    ) : MailAction() {
        override fun withIds(ids: List<String>) = copy(ids = ids)
    }

    data class MarkAsSpam(
        override val ids: List<String>,
        val folderId: String,
        override val source: OperationSource = OperationSource.UserAction
    ) : MailAction() {
        override fun withIds(ids: List<String>) = copy(ids = ids)
    }

    /** Moves the mails from the spam folder back to the inbox. */
    data class MarkAsNotSpam(
        override val ids: List<String>,
        override val source: OperationSource = OperationSource.UserAction
    ) : MailAction() {
        override fun withIds(ids: List<String>) = copy(ids = ids)
    }
}

/**
 * Two actions are the same when they are of one kind and act from the same folder (and to the same
 * target), whatever their ids.
 */
internal fun sameAction(first: MailAction, second: MailAction): Boolean =
    first.withIds(emptyList()) == second.withIds(emptyList())
