/*
 * Result of adding an attachment: an error thrown, a validation failure, or the added list item.
 */
package com.sysabex.yaaniemail.ui.email.messages.helpers

import androidx.annotation.Keep
import com.sysabex.yaaniemail.data.models.AttachmentListItem

@Keep
sealed class AddAttachmentOperationResult {
    data class Error(
        val throwable: Throwable
    ) : AddAttachmentOperationResult()

    /**
     * Carries the reason the attachment was rejected.
     */
    data class NotValid(val validationResult: ValidationResult) : AddAttachmentOperationResult()
    data class Success(val item: AttachmentListItem) : AddAttachmentOperationResult()
}
