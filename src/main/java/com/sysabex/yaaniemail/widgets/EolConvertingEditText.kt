package com.sysabex.yaaniemail.widgets

import android.content.Context
import android.util.AttributeSet

/**
 * @constructor A specific EditText implementation for converting EOLs (line-ending characters).
 *
 *     In HTML, a <br> tag is the line-break character, while in plain text,
 *     the line-break character is a carriage return followed by a line-feed (CR+LF).
 *     However, in Android, plain-text characters are stored in accordance with the popular widely-used Unix-style line-feed endings.
 *     That is, a single <code>\n</code>.
 *
 *     To be consistent with both interfaces, we must make some character conversions as done below.
 */
class EolConvertingEditText(context: Context, attrs: AttributeSet?) : YaaniEditText(context, attrs) {
    /**
     * For example, "a\nb" reads as "a<br>b".
     */
    val htmlChars: String
        get() = text.toString().replace(EOL_UNIX_STYLE, EOL_HTML)

    val plainTextChars: String
        get() = text.toString().replace(EOL_UNIX_STYLE, EOL_PLAIN_TEXT)

    fun setHtmlTextChars(text: String) {
        // Only the exact lowercase "<br>" is converted; "<br/>" or "<BR>" stay in the text as
        // typed characters.
        setText(text.replace(EOL_HTML, EOL_UNIX_STYLE))
    }

    fun setPlainTextChars(text: String) {
        // A lone "\r" is left in place; only the full CR+LF pair becomes "\n".
        setText(text.replace(EOL_PLAIN_TEXT, EOL_UNIX_STYLE))
    }

    companion object {
        private const val EOL_UNIX_STYLE = "\n"
        private const val EOL_HTML = "<br>"
        private const val EOL_PLAIN_TEXT = "\r\n"
    }
}
