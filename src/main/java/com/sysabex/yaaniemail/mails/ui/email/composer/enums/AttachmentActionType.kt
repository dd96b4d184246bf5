/*
 * Names the three actions that can be taken on an attachment.
 */
package com.sysabex.yaaniemail.mails.ui.email.composer.enums

import androidx.annotation.Keep

@Keep
enum class AttachmentActionType {
    DELETE,
    DOWNLOAD,
    PREVIEW
}
