/*
 * Specializes the message move for trashing: the caller gives the source folder, the target is
 * fixed to trash, and the local step uses the API's move-to-trash call.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import mail.actions.MailAction
import app.network.api.MailApi

class MoveToTrashOperation(
    mailApi: MailApi,
    database: YaaniMailDb,
    ids: List<String>,
    sourceFolderId: String,
    operationSource: OperationSource
) : MoveMessageOperation(
    mailApi,
    database,
    ids,
    sourceFolderId,
    MailFolder.remoteName(MailFolder.TRASH),
    operationSource
) {

    private val messageIds = ids
    override val localOperation = mailApi.moveToTrash(
        ids, sourceFolderId
    )
    /**
     * The cached action keeps the source folder, because that folder varies per call.
     */
    override val cacheAction = MailAction.MoveToTrash(ids, sourceFolderId, operationSource)

}
