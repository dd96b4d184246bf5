package com.sysabex.yaaniemail.utils

/** Finds the recipient being typed in a recipients field. */
object RecipientTokenizer {
    /** The text after the last [delimiter], trimmed; what the suggestions are searched for. */
    fun currentToken(text: CharSequence?, delimiter: String): String =
        TokenUtils.getLastToken(text?.toString().orEmpty(), delimiter)
}
