package com.sysabex.yaaniemail.repository.maillist.repository

import logging.AppLogger

/**
 * Error handler which calls a provided callback before logging the error
 * */
internal class DownloadMailListErrorHandler(private val onFinished: (() -> Unit)?) : (Throwable) -> Unit {
    /**
     * The callback runs before logging, so a waiting caller is released even when the fetch fails.
     */
    override fun invoke(e: Throwable) {
        onFinished?.invoke()
        AppLogger.e(e, "fetchMails: Error")
    }
}
