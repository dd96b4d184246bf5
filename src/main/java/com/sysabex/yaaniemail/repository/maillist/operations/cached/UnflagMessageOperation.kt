/*
 * Clears the flag on messages in one folder in the same shape as the read operation: a local flag
 * update, a server unflag call, a database unflag of the remote copies, and a cache key.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.OperationType
import mail.actions.MailAction
import app.network.api.MailApi

class UnflagMessageOperation(
    mailApi: MailApi,
    database: YaaniMailDb,
    ids: List<String>,
    folderId: String,
    operationSource: OperationSource
) : BaseMailActionOperation(database) {
    private val messageIds = ids
    private val folderId = folderId
    override val operationType = OperationType.UNFLAG_MESSAGE
    override val localOperation = database.mailDao().setMailsFlag(ids, folderId, 0)
    override val networkOperation = mailApi.unflagMessages(ids, folderId)

    override val dbOperation = database.mailDao().unflagRemote(ids, folderId)
    /**
     * As with reading, every step uses the folder, but the key leaves it out.
     */
    override val cacheKey = MailAction.UnFlag(ids, operationSource)

}
