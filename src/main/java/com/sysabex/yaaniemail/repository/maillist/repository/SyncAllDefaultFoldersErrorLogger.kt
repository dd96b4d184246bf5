package com.sysabex.yaaniemail.repository.maillist.repository

import logging.AppLogger

/**
 * [SyncAllDefaultFoldersErrorLogger] logs errors of the diff operation for all folders.
 */
internal object SyncAllDefaultFoldersErrorLogger : (Throwable) -> Unit {
    /**
     * Logs only and returns nothing, so the error is neither rethrown nor replaced by this
     * callback.
     */
    override fun invoke(error: Throwable) {
        AppLogger.e(error, "Diff operation for all folders failed, error cause")
    }
}
