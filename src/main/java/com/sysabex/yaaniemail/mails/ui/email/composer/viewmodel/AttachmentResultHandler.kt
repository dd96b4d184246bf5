/*
 * Logs the finish of an attachment operation when called with its result.
 */
package com.sysabex.yaaniemail.mails.ui.email.composer.viewmodel

import logging.AppLogger
import com.sysabex.yaaniemail.mails.ui.email.messages.helpers.AddAttachmentOperationResult

internal class AttachmentResultHandler(private val attachmentId: String) : (AddAttachmentOperationResult) -> Unit {

    override fun invoke(result: AddAttachmentOperationResult) {
        logResult(result)
    }

    private fun logResult(result: AddAttachmentOperationResult) {
        // Only the result's class name is logged, so its contents never reach the log.
        AppLogger.log("Attachment id $attachmentId operation finished, result is ${result::class.java.simpleName}")
    }
}
