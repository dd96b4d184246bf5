/*
 * Flags a set of messages in one folder: the local step calls setMailsFlag with value 1, the
 * network step sends the flag request to the API and the database step runs flagRemote on the same
 * ids and folder. All three Completables are created once at construction and the getters return
 * those same instances. The cache key is a MailAction.Flag carrying the ids and the source.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import io.reactivex.Completable
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.OperationType
import app.network.api.MailApi
import mail.actions.MailAction

internal class FlagMessageOperation(
    mailApi: MailApi,
    database: YaaniMailDb,
    private val ids: List<String>,
    private val folderId: String,
    operationSource: OperationSource,
) : BaseMailActionOperation(database) {

    override val operationType: OperationType = OperationType.FLAG_MESSAGE

    private val localCompletable: Completable = database.mailDao().setMailsFlag(ids, folderId, 1)

    private val remoteCompletable: Completable = mailApi.flagMessages(ids, folderId)

    private val revertCompletable: Completable = database.mailDao().flagRemote(ids, folderId)

    /**
     * The initializer reads the constructor parameter of the same name, not this property.
     */
    private val operationSource = MailAction.Flag(ids, operationSource)

    override val localOperation: Completable get() = localCompletable

    override val networkOperation: Completable get() = remoteCompletable

    override val dbOperation: Completable get() = revertCompletable

    override val cacheKey: MailAction.Flag get() = operationSource
}
