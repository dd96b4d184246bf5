/*
 * Outcomes of checking attachments against limits; the exceeded limit is carried, with size limits
 * as preformatted text.
 */
package com.sysabex.yaaniemail.ui.email.messages.helpers

sealed class ValidationResult {
    object Unlimited : ValidationResult()
    object NoAttachments : ValidationResult()

    data class ExceedsTotalItemCountLimit(val itemLimit: Int) : ValidationResult()

    data class ExceedsTotalSizeLimit(val totalSizeLimit: String) : ValidationResult()

    data class ExceedsPerItemSizeLimit(val perItemSizeLimit: String) : ValidationResult()
}
