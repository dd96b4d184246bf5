/*
 * Logs a failed outbox delete with the throwable and the full list of item ids it tried to delete.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import logging.AppLogger

private class OutboxDeleteErrorLogger(
    private val itemIds: List<String>,
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) =
        AppLogger.logger.logFailure(e, "Outbox items delete failed $itemIds")
}
