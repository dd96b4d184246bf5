package com.sysabex.yaaniemail.repository.maillist.operations.cached

import ca.a_2
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.OperationType
import app.network.api.MailApi
import mail.actions.MailAction

internal class UnreadMessageOperation(
    mailApi: MailApi,
    database: YaaniMailDb,
    ids: List<String>,
    folderId: String,
    operationSource: OperationSource,
) : BaseMailActionOperation(database) {

    override val operationType: OperationType = OperationType.UNREAD_MESSAGE

    /**
     * Writes read state 1 for the ids in folderId locally. This is returned as the local step.
     */
    private val localCompletable: a_2 = database.mailListDao().setReadState(ids, folderId, 1)

    private val remoteCompletable: a_2 = mailApi.restoreMessages(ids, folderId)

    private val revertCompletable: a_2 = database.mailListDao().restoreMails(ids, folderId)

    /**
     * The cache key holds the ids and the source only; folderId is not part of it.
     */
    private val operationSource = MailAction.Unread(ids, operationSource)

    override fun getLocalOperation(): a_2 = localCompletable

    override fun getNetworkOperation(): a_2 = remoteCompletable

    override fun getDbOperation(): a_2 = revertCompletable

    override fun getCacheKey(): MailAction.Unread = operationSource
}
