package com.sysabex.yaaniemail.utils

/**
 * Hides personal data before it reaches a log: only the first two characters of a value (and of
 * the local part of an address) stay readable.
 */
object AccountMasker {

    private val EMAIL_IN_TEXT = Regex("[a-zA-Z0-9+._%\\-]+@[a-zA-Z0-9.\\-]+")
    private val JSON_STRING_VALUE = Regex("(\"[^\"]+\"\\s*:\\s*\")([^\"]*)(\")")

    fun mask(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        val at = value.indexOf('@')
        return if (at > 0) maskPart(value.substring(0, at)) + value.substring(at) else maskPart(value)
    }

    fun maskAccountId(accountId: String?): String = mask(accountId)

    /** Masks every string value of a JSON text and every address in it. */
    fun maskJson(json: String): String =
        JSON_STRING_VALUE.replace(json) { it.groupValues[1] + mask(it.groupValues[2]) + it.groupValues[3] }
            .replace(EMAIL_IN_TEXT) { mask(it.value) }

    private fun maskPart(part: String): String = if (part.length <= 2) "**" else part.take(2) + "*".repeat(part.length - 2)
}
