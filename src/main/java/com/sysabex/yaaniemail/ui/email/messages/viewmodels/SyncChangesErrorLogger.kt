/*
 * Logs an error raised during syncing, with its throwable, through the shared logger.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import logging.AppLogger

private object SyncChangesErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) = AppLogger.logger.logError(e, "error while syncing")
}
