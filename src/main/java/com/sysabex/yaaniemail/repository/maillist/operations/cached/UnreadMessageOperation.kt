package com.sysabex.yaaniemail.repository.maillist.operations.cached

import io.reactivex.Completable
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
    private val localCompletable: Completable = database.mailDao().setReadState(ids, folderId, 1)

    private val remoteCompletable: Completable = mailApi.markAsUnread(ids, folderId)

    private val revertCompletable: Completable = database.mailDao().markRemoteAsUnread(ids, folderId)

    /**
     * The cache key holds the ids and the source only; folderId is not part of it.
     */
    private val operationSource = MailAction.Unread(ids, operationSource)

    override val localOperation: Completable get() = localCompletable

    override val networkOperation: Completable get() = remoteCompletable

    override val dbOperation: Completable get() = revertCompletable

    override val cacheKey: MailAction.Unread get() = operationSource
}
