/*
 * Marks messages in one folder as read through the base operation: a local read-state update, a
 * server call, a database step that marks the remote copies read, and a cache key.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.OperationType
import mail.actions.MailAction
import app.network.api.MailApi

class ReadMessageOperation(
    mailApi: MailApi,
    database: YaaniMailDb,
    ids: List<String>,
    folderId: String,
    operationSource: OperationSource
) : BaseMailActionOperation(database) {
    private val messageIds = ids
    private val folderId = folderId
    override val operationType = OperationType.READ_MESSAGE
    override val localOperation = database.mailDao().setReadState(ids, folderId, 0)
    override val networkOperation = mailApi.markMessageAsRead(ids, folderId)

    override val dbOperation = database.mailDao().markRemoteAsRead(ids, folderId)

    /**
     * The key holds the ids and the source but not the folder, unlike the three steps above.
     */
    override val cacheKey = MailAction.Read(ids, operationSource)
}
