/*
 * Logs a failed account-settings fetch, with its throwable, through the shared application logger.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import logging.AppLogger

private object AccountSettingsErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) =
        AppLogger.logger.logError(e, "can't get account settings")
}
