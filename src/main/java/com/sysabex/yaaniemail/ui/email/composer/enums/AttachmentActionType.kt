/*
 * Names the attachment actions used for adapter modes and listener callbacks.
 */
package com.sysabex.yaaniemail.ui.email.composer.enums

import androidx.annotation.Keep

@Keep
enum class AttachmentActionType {
    DELETE, DOWNLOAD, PREVIEW
}
