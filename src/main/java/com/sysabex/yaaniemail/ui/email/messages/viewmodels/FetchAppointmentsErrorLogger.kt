/*
 * Reports a failed appointment fetch through the logger's logFailure, not the logError used
 * elsewhere.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import logging.AppLogger

private object FetchAppointmentsErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) =
        AppLogger.logger.logFailure(e, "Fetch appointments operation failed")
}
