/*
 * Unblocks senders in three steps. The local step does nothing before the request. The network
 * step sends the message ids and email addresses to the unblock endpoint. The database step moves
 * those messages to the inbox folder and then deletes the addresses from the blocked-address
 * repository. All three Completables are created at construction and returned by the getters.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import io.reactivex.Completable
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.OperationType
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository.BlockSenderRepository
import app.network.api.BlockedUsersApi
import mail.actions.MailAction

internal class UnblockSenderOperation(
    blockApi: BlockedUsersApi,
    database: YaaniMailDb,
    blockSenderRepository: BlockSenderRepository,
    ids: List<String>,
    listOfEmails: List<String>,
    operationSource: OperationSource,
) : BaseMailActionOperation(database) {

    override val operationType: OperationType = OperationType.UNBLOCK_SENDER_MESSAGE

    // No local change is applied before the request
    private val actionCompletable: Completable = Completable.fromAction {}

    private val blockApiCompletable: Completable = blockApi.unblockUsers(ids, listOfEmails)

    /**
     * The andThen chain deletes the addresses only after moveMails completes, so an error in the
     * move skips the delete.
     */
    private val unblockCompletable: Completable =
        database.mailDao().moveMails(ids, MailFolder.toFolderId(MailFolder.INBOX))
            .andThen(blockSenderRepository.deleteBlockedAddresses(listOfEmails))

    override val localOperation: Completable get() = actionCompletable

    override val networkOperation: Completable get() = blockApiCompletable

    override val dbOperation: Completable get() = unblockCompletable

    override val cacheKey: MailAction.BlockSender get() {
        return operationSource
    }

    /**
     * The initializer uses the constructor parameter operationSource, which the initializer sees
     * in place of this property.
     */
    private val operationSource = MailAction.BlockSender(
        ids,
        listOfEmails,
        blockSenderRepository,
        operationSource
    )
}
