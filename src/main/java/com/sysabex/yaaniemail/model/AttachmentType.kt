/*
 * Maps a MIME disposition string to how an attachment is treated: shown in the UI, counted as a
 * file, both, or neither.
 */
package com.sysabex.yaaniemail.model

import androidx.annotation.Keep

@Keep
enum class AttachmentType(
    val dispositionType: String,
    val isUiVisible: Boolean,
    val isFileAttachment: Boolean
) {

    ATTACHMENT("attachment", true, true),
    INLINE_IMAGE("inline", false, false),
    REFERENCE("reference", true, false),
    UNKNOWN("null", false, false);

    companion object {

        /**
         * Null or an unmatched value gives UNKNOWN; for example, "inline" gives INLINE_IMAGE,
         * which is hidden and not a file.
         */
        fun fromDispositionType(disposition: String?) = when (disposition) {
            null -> UNKNOWN
            else -> values().find { it.dispositionType == disposition } ?: UNKNOWN
        }
    }
}
