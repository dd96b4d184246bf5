/*
 * Describes mail actions on messages and, for some of them, builds the operation that reverses
 * them. Moves share MoveMessages, whose subclasses fix the source or destination folder using
 * MailFolder ids. The other actions are data classes that carry message ids, a folder id or a
 * calendar id. Every action records an OperationSource, which isUserAction reads through a private
 * getter. createOperation maps an action to a move-back, move-to-spam or unblock operation tagged
 * OperationSource.Undo and returns its completable, or null.
 */
package mail.actions

import app.network.api.BlockedUsersApi
import app.network.api.MailApi
import io.reactivex.Completable
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.cached.MoveMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.MoveToSpamOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.UnblockSenderOperation
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository.BlockSenderRepository

sealed class MailAction: ActionBase {
    /**
     * Moves the ids into spam, and sourceFolderId may be null. The constructor takes
     * operationSource before sourceFolderId, which is the reverse of MoveToTrash, so positional
     * calls must follow each class's own order.
     */
    class MoveToSpam(
        messageIds: List<String>,
        operationSource: OperationSource,
        sourceFolderId: String?
    ):
        MoveMessages(
            messageIds,
            sourceFolderId,
            MailFolder.getFolderId(MailFolder.SPAM),
            operationSource,
        )

    /**
     * Keeps the folder the ids left so that createOperation can move them back to it.
     */
    class MoveToTrash(
        messageIds: List<String>,
        sourceFolderId: String?,
        operationSource: OperationSource
    )
        :MoveMessages(
            messageIds,
            sourceFolderId,
            MailFolder.getFolderId(MailFolder.TRASH),
            operationSource,
        )

    /**
     * Both folders are fixed, so this move always has a source and its createOperation branch
     * never depends on a null check.
     */
    class MoveSpamToInbox(
        messageIds: List<String>,
        operationSource: OperationSource
    ):MoveMessages(
        messageIds,
        MailFolder.getFolderId(MailFolder.SPAM),
        MailFolder.getFolderId(MailFolder.INBOX),
        operationSource
    )

    /**
     * Open so that the fixed-folder moves above can extend it. It is not a data class, so two
     * instances with equal fields are still unequal under ==.
     */
    open class MoveMessages(
        val messageIds: List<String>,
        val sourceFolderId: String?,
        val destinationFolderId: String,
        val operationSource: OperationSource): MailAction()

    /**
     * The repository is a constructor property, so it takes part in the generated equals, hashCode
     * and toString.
     */
    data class BlockSender(
        val messageIds: List<String>,
        val listOfEmails: List<String>,
        val blockSenderRepository: BlockSenderRepository,
        val operationSource: OperationSource
    ): MailAction()

    /**
     * Flag, UnFlag, Read, Unread, both permanent deletes and AnswerInvitation have no branch in
     * createOperation, so they reach else and yield null.
     */
    data class Flag(
        val messageIds: List<String>,
        val operationSource: OperationSource
    ) : MailAction()

    data class UnFlag(
        val messageIds: List<String>,
        val operationSource: OperationSource
    ) : MailAction()

    data class Read(
        val messageIds: List<String>,
        val operationSource: OperationSource
    ) : MailAction()

    data class Unread(
        val messageIds: List<String>,
        val operationSource: OperationSource
    ) : MailAction()

    data class PermanentDelete(
        val messageIds: List<String>,
        val operationSource: OperationSource
    ) : MailAction()

    /**
     * Targets a whole folder by its id instead of listing message ids.
     */
    data class PermanentDeleteMailsFromFolder(
        val folderId: String,
        val operationSource: OperationSource
    ) : MailAction()

    data class AnswerInvitation(
        val calendarId: Int,
        val operationSource: OperationSource,
    ): MailAction()

    /**
     * Compares with ==, so any other source, including Undo, gives false.
     */
    val isUserAction: Boolean
        get() = operationSource == OperationSource.UserAction

    /**
     * This private getter is the only way to read the source at the MailAction level. The when has
     * no else, so it compiles only while it lists every sealed subclass, and a new action needs a
     * branch here. The subclass branches before MoveMessages read the same inherited field, so
     * their order does not change the result.
     */
    private val operationSource: OperationSource
        get() = when (this) {
            is MoveToTrash -> this.operationSource
            is MoveToSpam -> this.operationSource
            is MoveMessages -> this.operationSource
            is Flag -> this.operationSource
            is UnFlag -> this.operationSource
            is Read -> this.operationSource
            is Unread -> this.operationSource
            is MoveSpamToInbox -> this.operationSource
            is PermanentDelete -> this.operationSource
            is BlockSender -> this.operationSource
            is AnswerInvitation -> this.operationSource
            is PermanentDeleteMailsFromFolder -> this.operationSource
        }

    /**
     * Builds the operation that reverts this action, or null when it cannot be reverted.
     */
    fun createOperation(
        mailApi: MailApi,
        blockApi: BlockedUsersApi,
        database: YaaniMailDb
    ): Completable? {
        // Branches are tried top-down and the first true one wins. If the MoveMessages branch came
        // first, a MoveToTrash would replay its move into trash. For example, MoveToTrash(ids, the
        // inbox id, source) yields a move of those ids from the trash id to the inbox id.
        return when {
            // Built with TRASH as the source and the recorded source folder as the destination.
            // With no source folder nothing can be built, so the result is null.
            this is MoveToTrash && sourceFolderId != null -> MoveMessageOperation(
                mailApi = mailApi,
                database = database,
                ids = messageIds,
                sourceFolderId = MailFolder.getFolderId(MailFolder.TRASH),
                destinationFolderId = sourceFolderId,
                operationSource = OperationSource.Undo,
            )
            // The ids go from the spam id back to the recorded source folder.
            this is MoveToSpam && sourceFolderId != null -> MoveMessageOperation(
                mailApi = mailApi,
                database = database,
                ids = messageIds,
                sourceFolderId = MailFolder.getFolderId(MailFolder.SPAM),
                destinationFolderId = sourceFolderId,
                operationSource = OperationSource.Undo,
            )
            // Passes the inbox id as the ids' current folder to the spam operation, which reverses
            // the move out of spam.
            this is MoveSpamToInbox -> MoveToSpamOperation(
                mailApi = mailApi,
                database = database,
                ids = messageIds,
                operationSource = OperationSource.Undo,
                sourceFolderId = MailFolder.getFolderId(MailFolder.INBOX)
            )
            // Reached only by plain MoveMessages instances, because the subclasses were matched
            // above. A MoveToTrash or MoveToSpam with a null source also lands here and fails the
            // same null check. MailListRepository.undoMessageAction builds this action already
            // reversed, so its move is run as it stands.
            this is MoveMessages && sourceFolderId != null -> MoveMessageOperation(
                mailApi = mailApi,
                database = database,
                ids = messageIds,
                sourceFolderId = sourceFolderId,
                destinationFolderId = destinationFolderId,
                operationSource = OperationSource.Undo,
            )
            // This is the only branch that uses blockApi. The unblock operation receives both the
            // message ids and the action's listOfEmails.
            this is BlockSender -> UnblockSenderOperation(
                blockApi = blockApi,
                database = database,
                blockSenderRepository = blockSenderRepository,
                ids = messageIds,
                listOfEmails = listOfEmails,
                operationSource = OperationSource.Undo,
            )
            else -> null
        }?.completable
    }
}
