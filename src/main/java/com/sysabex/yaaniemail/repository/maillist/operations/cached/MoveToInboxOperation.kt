/*
 * Specializes the message move for spam-to-inbox by fixing the source folder to spam and the
 * target to inbox, and replaces the local step with the API's spam-to-inbox call.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import mail.actions.MailAction
import app.network.api.MailApi

class MoveToInboxOperation(
    mailApi: MailApi,
    database: YaaniMailDb,
    ids: List<String>,
    operationSource: OperationSource
) : MoveMessageOperation(
    mailApi,
    database,
    ids,
    MailFolder.remoteName(MailFolder.SPAM),
    MailFolder.remoteName(MailFolder.INBOX),
    operationSource
) {
    private val messageIds = ids
    private val operationSource = operationSource
    override val localOperation = mailApi.moveSpamToInbox(
        ids
    )
    /**
     * The cached action records only ids and source, because both folders are fixed.
     */
    override val cacheAction = MailAction.MoveSpamToInbox(ids, operationSource)
}
