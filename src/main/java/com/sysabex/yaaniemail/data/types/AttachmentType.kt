package com.sysabex.yaaniemail.data.types

import androidx.annotation.Keep

@Keep
enum class AttachmentType(
    val dispositionType: String,
    val isUiVisible: Boolean,
    val isFileAttachment: Boolean
) {
    /**
     * Only ATTACHMENT is both shown in the UI and counted as a file attachment.
     */
    ATTACHMENT("attachment", true, true),
    INLINE_IMAGE("inline", false, false),
    REFERENCE("reference", true, false),
    /**
     * The literal text "null" is matched here like any other disposition string.
     */
    UNKNOWN("null", false, false);

    companion object {
        /**
         * Defines attachmentType by disposition string, except for unknown/invalid disposition
         * return attachment type as UNKNOWN
         * @param attachmentType disposition value i.e. attachment, inline ...
         * @return attachment type
         */
        fun fromDispositionType(attachmentType: String?): AttachmentType {
            // Matching ignores case, so "INLINE" and "inline" both give INLINE_IMAGE.
            return if (attachmentType == null) {
                UNKNOWN
            } else values().firstOrNull { it.dispositionType.equals(attachmentType, true) }
                ?: UNKNOWN
        }
    }
}
