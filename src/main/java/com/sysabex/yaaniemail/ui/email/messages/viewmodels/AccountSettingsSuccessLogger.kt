/*
 * Logs a fixed success line when account settings arrive; the response's content is never read or
 * logged.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import com.sysabex.yaaniemail.data.responses.SettingsResponse
import logging.AppLogger

private object AccountSettingsSuccessLogger : Function1<SettingsResponse, Unit> {
    override fun invoke(response: SettingsResponse) {
        AppLogger.logger.log("get account settings successfully")
    }
}
