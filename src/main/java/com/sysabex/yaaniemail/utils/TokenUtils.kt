package com.sysabex.yaaniemail.utils

/** Token input such as "a@x.com, b@y.com, c". */
object TokenUtils {
    /** The text after the last [separator], trimmed; the whole text when there is none. */
    fun getLastToken(text: String, separator: String): String =
        (if (separator.isEmpty()) text else text.substringAfterLast(separator)).trim()
}
