/*
 * When opening a message fails, logs the message id and posts a Failure result with the throwable
 * to the view model's mailDetailEvent.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import logging.AppLogger
import app.network.api.Result2

private class OpenMessageErrorHandler(
    private val messageId: String,
    private val viewModel: MailListViewModel,
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        AppLogger.logger.logError(e, "messageId $messageId open failed")
        viewModel.mailDetailEvent.postValue(Result2.Failure(e))
    }
}
