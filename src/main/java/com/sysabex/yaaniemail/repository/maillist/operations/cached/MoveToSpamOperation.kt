/*
 * Moves messages from a source folder into the spam folder by reusing MoveMessageOperation with
 * the spam folder id as the destination.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import io.reactivex.Single
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import app.network.api.MailApi
import mail.actions.MailAction

internal class MoveToSpamOperation(
    mailApi: MailApi,
    database: YaaniMailDb,
    ids: List<String>,
    operationSource: OperationSource,
    sourceFolderId: String,
) : MoveMessageOperation(
    mailApi,
    database,
    ids,
    sourceFolderId,
    MailFolder.toFolderId(MailFolder.SPAM),
    operationSource
) {

    /**
     * Here the local step is the moveMessages API request itself, a Single of id strings, rather
     * than a database write.
     */
    override val localOperation: Single<List<String>> =
        mailApi.moveMessages(ids, sourceFolderId, MailFolder.toFolderId(MailFolder.SPAM))

    /**
     * Unlike the parent's action, MoveToSpam also records the source folder id.
     */
    override val cacheAction: MailAction.MoveToSpam =
            MailAction.MoveToSpam(ids, operationSource, sourceFolderId)
}
