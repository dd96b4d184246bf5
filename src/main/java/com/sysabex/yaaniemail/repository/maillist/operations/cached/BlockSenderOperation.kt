/*
 * Blocks the senders of messages by giving the base operation a no-op local step, a network call
 * that blocks the addresses, a database step that moves the messages to spam and stores the
 * addresses, and a cache key. The id and address lists are passed separately, and nothing here
 * checks them against each other.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import io.reactivex.Completable
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.OperationType
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository.BlockSenderRepository
import mail.actions.MailAction
import app.network.api.BlockedUsersApi

class BlockSenderOperation(
    blockApi: BlockedUsersApi,
    database: YaaniMailDb,
    blockSenderRepository: BlockSenderRepository,
    ids: List<String>,
    listOfEmails: List<String>,
    operationSource: OperationSource,
    analyticsLogger: AnalyticsLogger
) : BaseMailActionOperation(database) {
    override val operationType = OperationType.BLOCK_SENDER_MESSAGE
    override val localOperation = Completable.fromAction {}
    override val networkOperation = blockApi.blockUsers(listOfEmails)

    /**
     * andThen starts the insert only after the move completes, and doOnComplete logs the analytics
     * event only when both succeed, so an error in either step skips the log.
     */
    override val dbOperation = database.mailDao()
        .moveMails(
            ids,
            MailFolder.remoteName(MailFolder.SPAM)
        ).andThen(blockSenderRepository.insertBlockedAddresses(listOfEmails))
        .doOnComplete { analyticsLogger.logEvent(AnalyticsEvent.SENDER_BLOCKED) }

    override val cacheKey = MailAction.BlockSender(
        ids,
        listOfEmails,
        blockSenderRepository,
        operationSource
    )
}
