package com.sysabex.yaaniemail.repository.maillist.repository

import io.reactivex.disposables.Disposable
import logging.AppLogger

/**
 * [SyncFolderStartLogger] logs folder id which diff operation started for.
 */
internal class SyncFolderStartLogger(private val folderId: String) : (Disposable) -> Unit {
    /**
     * The disposable is ignored; only the folder id given at construction is logged when the
     * subscription starts.
     */
    override fun invoke(disposable: Disposable) {
        AppLogger.d("Folder id for diff $folderId")
    }
}
