package com.sysabex.yaaniemail.utils

/** Text helpers for file names, device names and token input. */
object TextUtils {

    private val ILLEGAL_FILE_NAME_CHARS = Regex("[\\\\/:*?\"<>|\\u0000-\\u001F]")

    /** Replaces the characters that file systems refuse with "_"; a blank result becomes "file". */
    fun sanitizeFileName(name: String): String =
        name.replace(ILLEGAL_FILE_NAME_CHARS, "_").trim().ifBlank { "file" }

    /** Same as [TextFormatUtils.toTitleCase]. */
    fun toTitleCase(text: String): String = TextFormatUtils.toTitleCase(text)

    /** Removes trailing blanks and trailing [separator]s. */
    fun trimTrailing(text: String, separator: String): String {
        var result = text.trimEnd()
        while (separator.isNotEmpty() && result.endsWith(separator)) {
            result = result.removeSuffix(separator).trimEnd()
        }
        return result
    }
}
