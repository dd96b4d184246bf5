/*
 * When a folder lookup fails, logs the error and then passes null to the caller's callback, so
 * callers must handle a missing folder.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import com.sysabex.yaaniemail.data.entities.EntityFolder
import logging.AppLogger

private class GetFolderByIdErrorHandler(
    private val onResult: Function1<EntityFolder?, Unit>,
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        AppLogger.logger.logError(e, "getFolderById Error")
        onResult.invoke(null)
    }
}
