package com.sysabex.yaaniemail.repository.maillist.repository

import logging.AppLogger

/**
 * Error handler which logs the provided folder id
 * */
internal class SingleFolderFullSyncErrorLogger(private val folderId: String) : (Throwable) -> Unit {
    /**
     * Logs a fresh RuntimeException instead of the received error, so the stack trace points here
     * and the original cause is not recorded.
     */
    override fun invoke(e: Throwable) {
        AppLogger.e(
            RuntimeException(),
            "Unable to perform diff operation for folder id ${folderId}"
        )
    }
}
