/*
 * Represents the outcome of adding an attachment: the added AttachmentModel on success, a
 * MessageResult when validation rejects it, or the Throwable that was raised.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.helpers

import androidx.annotation.Keep

import com.sysabex.yaaniemail.data.models.AttachmentModel

@Keep
sealed class AddAttachmentOperationResult {
    data class Success(
        val item: AttachmentModel
    ) : AddAttachmentOperationResult()

    data class NotValid(
        val validationResult: MessageResult
    ) : AddAttachmentOperationResult()

    data class Error(
        val throwable: Throwable
    ) : AddAttachmentOperationResult()
}
