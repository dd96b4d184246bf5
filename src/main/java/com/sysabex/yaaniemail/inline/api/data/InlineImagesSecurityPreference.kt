/*
 * Maps a stored integer id to an inline-image display preference. fromId throws
 * IllegalStateException for any id other than 0 or 1.
 */
package com.sysabex.yaaniemail.inline.api.data

enum class InlineImagesSecurityPreference(val id: Int) {
    ASK_BEFORE_SHOWING(0),
    ALWAYS_SHOW(1);

    companion object {
        fun fromId(id: Int): InlineImagesSecurityPreference {
            return entries.firstOrNull { it.id == id }
                ?: error("Unknown InlineImagesSecurityPreference id: $id")
        }
    }
}
