package com.sysabex.yaaniemail.repository.maillist.repository

import logging.AppLogger

/**
 * Error handler which does nothing except a simple logging
 * */
internal object PendingSyncErrorHandler : (Throwable) -> Unit {
    /**
     * Only logs the error; the error is not rethrown.
     */
    override fun invoke(e: Throwable) {
        AppLogger.log("Executing all pending operations completed with error: $e")
    }

}
