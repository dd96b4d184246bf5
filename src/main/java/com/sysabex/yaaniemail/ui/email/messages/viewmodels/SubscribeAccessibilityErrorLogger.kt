/*
 * Logs a failure while processing accessibility events as an error, with its throwable.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import logging.AppLogger

private object SubscribeAccessibilityErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) = AppLogger.logger.logError(e, "Unable to process accessibility events")
}
