/*
 * Logs, as an error, a failed response to the recovery reminder request.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import logging.AppLogger

private object RequestAddRecoveryReminderErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) =
        AppLogger.logger.logError(e, "Error while getting response to recovery reminder request")
}
