/*
 * Logs a failure of the folder-change subscription as an error, through the shared logger.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import logging.AppLogger

private object ObserveFolderChangesErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) =
        AppLogger.logger.logError(e, "Unable to observe folder changes!")
}
