package com.sysabex.yaaniemail.repository.maillist.repository

import logging.AppLogger

/**
 * Error handler which logs the provided folder id
 * */
internal class SingleFolderFullSyncErrorLogger(private val folderId: String) : (Throwable) -> Unit {
    /**
     * Logs the received error, so the original cause and stack trace are recorded.
     */
    override fun invoke(e: Throwable) {
        AppLogger.e(
            e,
            "Unable to perform diff operation for folder id ${folderId}"
        )
    }
}
