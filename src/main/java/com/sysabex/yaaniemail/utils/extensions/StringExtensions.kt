package com.sysabex.yaaniemail.utils.extensions

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import androidx.core.text.HtmlCompat
import java.util.Locale

/**
 * Returns a copy of the string with the first character capitalized (uppercase).
 *
 * @param locale used to resolve locale-specific capitalization; defaults to [Locale.getDefault].
 */
fun String.capitalizeFirst(locale: Locale = Locale.getDefault()): String = if (isNotEmpty()) {
    // Only lowercase first characters change. uppercase(locale) returns a String, so with a
    // Turkish locale 'i' becomes 'İ', and 'ß' becomes "SS", which lengthens the result.
    this[0]
        .let { char -> if (char.isLowerCase()) char.uppercase(locale) else "$char" }
        .plus(substring(1))
} else {
    this
}

fun String.replaceTurkishChars(): String {
    // Both arrays are paired by index and must stay the same length; for example "Işık Çağ"
    // becomes "Isik Cag".
    val turkishChars = charArrayOf('ı', 'İ', 'ü', 'Ü', 'ö', 'Ö', 'ş', 'Ş', 'ç', 'Ç', 'ğ', 'Ğ')
    val normalChars = charArrayOf('i', 'I', 'u', 'U', 'o', 'O', 's', 'S', 'c', 'C', 'g', 'G')
    var modifiedName = this
    for (i in turkishChars.indices) {
        // Each pass replaces one character everywhere, and every replacement is ASCII, so later
        // passes never undo earlier ones.
        modifiedName = modifiedName.replace(String(charArrayOf(turkishChars[i])), String(charArrayOf(normalChars[i])))
    }
    return modifiedName
}

/**
 * Parses this string into a [Spanned] using [HtmlCompat.FROM_HTML_MODE_LEGACY]; a null string is parsed as empty.
 *
 * @param imageGetter optional image getter passed to [HtmlCompat.fromHtml].
 */
fun String?.fromHtmlString(imageGetter: Html.ImageGetter? = null): Spanned =
    HtmlCompat.fromHtml(this.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null)

/**
 * Escapes HTML characters in the string using [TextUtils.htmlEncode].
 */
fun String.escapeHtml(): String = TextUtils.htmlEncode(this)

/**
 * Returns true if the string is not null and is not blank (contains characters other than whitespace).
 */
val String?.isNotNullOrBlank: Boolean
    get() = this != null && !this.isBlank()

/**
 * Returns true if the string is not null and is not empty.
 */
val String?.isNotNullOrEmpty: Boolean
    get() = !this.isNullOrEmpty()

/**
 * Converts a string with `**` markers into styled [SpannableStringBuilder], making text inside markers bold.
 * Markers are split and alternately styled: odd segments are bolded.
 */
fun String.markdownBoldToSpans(): SpannableStringBuilder = SpannableStringBuilder().apply {
    // This flips before each segment, so the first appended segment is plain and bold alternates
    // after that. An empty string exits after one pass.
    var shouldApply = true
    var left = this@markdownBoldToSpans
    while (true) {
        shouldApply = shouldApply.not()

        val textToSpanize =
            if (length == 0) {
                left.substringBefore("**")
            } else {
                left.substringBefore("**")
            }
        val startSpan = length
        append(textToSpanize)

        if (shouldApply) {
            // Exclusive bounds keep text appended in later passes from inheriting the bold style.
            setSpan(StyleSpan(android.graphics.Typeface.BOLD), startSpan, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        left = left.removePrefix(textToSpanize).removePrefix("**")
        if (left.isEmpty()) break
    }
}

/**
 * Wraps the string in a single-element list.
 */
fun String.toSingletonList(): List<String> = listOf(this)
