/*
 * Logs a failure while processing push events as an error, with its throwable.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import logging.AppLogger

private object SubscribePushErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) = AppLogger.logger.logError(e, "Unable to process push events")
}
