package com.sysabex.yaaniemail.repository.maillist.repository

import logging.AppLogger

/**
 * [SyncFolderErrorLogger] logs every operation errors in [folderId] information.
 */
internal class SyncFolderErrorLogger(private val folderId: String) : (Throwable) -> Unit {
    /**
     * Logs only; each instance carries one folder id, so create a new instance per folder.
     */
    override fun invoke(error: Throwable) {
        AppLogger.e(error, "Diff operaztion for folder $folderId failed")
    }
}
