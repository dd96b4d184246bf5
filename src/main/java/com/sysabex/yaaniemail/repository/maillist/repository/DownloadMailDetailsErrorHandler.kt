package com.sysabex.yaaniemail.repository.maillist.repository

/**
 * Error handler which does nothing
 * */
internal object DownloadMailDetailsErrorHandler: (Throwable) -> Unit {
    /**
     * Errors are swallowed on purpose; nothing is logged.
     */
    override fun invoke(e: Throwable) {
    }
}
