package com.sysabex.yaaniemail.utils

/**
 * Masks personal data (account ids, e-mail addresses, contact ids, phone numbers, tokens, search
 * queries) before it is written to the logs. Only the first characters stay readable, so log lines
 * of one value can still be matched with each other.
 */
object LogFormatter {

    private const val VISIBLE_CHARS = 2
    private const val MASK = '*'

    /** The formatter itself, for callers that hold it as a value. */
    val formatter: LogFormatter get() = this

    /** Keeps the first [VISIBLE_CHARS] characters of [value] and masks the rest; null gives "null". */
    fun mask(value: Any?): String {
        val text = value?.toString() ?: return "null"
        if (text.length <= VISIBLE_CHARS) return MASK.toString().repeat(text.length)
        return text.take(VISIBLE_CHARS) + MASK.toString().repeat(text.length - VISIBLE_CHARS)
    }

    fun format(value: Any?): String = mask(value)

    fun formatForLog(value: Any?): String = mask(value)

    fun formatId(id: Any?): String = mask(id)

    fun formatContactId(contactId: Any?): String = mask(contactId)

    fun obfuscate(value: Any?): String = mask(value)

    fun maskAccountId(accountId: Any?): String = mask(accountId)

    fun maskPersonalData(value: Any?): String = mask(value)

    /** User input written into a log line: masked like any other personal data. */
    fun sanitize(value: Any?): String = mask(value)

    /** Masks the local part of an address and keeps its domain: "jane@mail.com" becomes "ja**@mail.com". */
    fun maskEmail(email: String?): String {
        if (email == null) return "null"
        val at = email.lastIndexOf('@')
        if (at < 0) return mask(email)
        return mask(email.substring(0, at)) + email.substring(at)
    }

    fun formatEmail(email: String?): String = maskEmail(email)

    /** Masks every string value of a JSON text and keeps its keys and structure. */
    fun maskJson(json: String?): String {
        if (json == null) return "null"
        return JSON_STRING_VALUE.replace(json) { match ->
            match.groupValues[1] + "\"" + mask(match.groupValues[2]) + "\""
        }
    }

    /** Sets [text] between chevrons, so where it starts and ends stays visible in the log line. */
    fun formatChevrons(text: String?): String = "<<$text>>"

    private val JSON_STRING_VALUE = Regex("(:\\s*)\"((?:[^\"\\\\]|\\\\.)*)\"")
}
