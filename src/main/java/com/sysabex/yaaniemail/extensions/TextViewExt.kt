/*
 * Text styling helpers for TextView: one builds a span-styled copy of a string with one substring
 * coloured and underlined, another underlines the view's whole current text in place, and the rest
 * wire up web links, text appearance and text colour. The spans live on the Spannable text itself,
 * so a later setText with a plain string drops the styling.
 */
package com.sysabex.yaaniemail.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.text.util.Linkify
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.widget.TextViewCompat
import com.sysabex.yaaniemail.R
import timber.log.Timber

/**
 * Only the first occurrence of underLineString is styled, in the colour of the theme attribute
 * highlightColor; for example "Read terms" with "terms" gives start 5 and end 10. If the substring
 * is missing, startIndex is -1, setSpan throws, and the catch returns the text without styling.
 */
fun TextView.highlightUnderlined(fullString: String, underLineString: String): SpannableStringBuilder {
    val spannableStringBuilder = try {
        val startIndex = fullString.indexOf(underLineString)
        val endIndex = startIndex + underLineString.length
        SpannableStringBuilder(fullString).apply {
            setSpan(
                ForegroundColorSpan(com.google.android.material.color.MaterialColors.getColor(this@highlightUnderlined, R.attr.highlightColor)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                UnderlineSpan(),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    } catch (e: Exception) {
        Timber.d("exception when getting index of text or other reason $e")
        SpannableStringBuilder(fullString)
    }
    return spannableStringBuilder
}

fun TextView.enableLinks() {
    // Only web URLs become links; LinkMovementMethod is needed for taps on those links to be
    // handled instead of ignored.
    Linkify.addLinks(this, Linkify.WEB_URLS)
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setTextAppearance(resId: Int) {
    TextViewCompat.setTextAppearance(this, resId)
}

fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    setTextColor(getColor(context, colorRes))
}

/**
 * The search string is the whole text, so the first pass finds it at index 0 and underlines all of
 * it, then the search from index 1 returns -1 and the loop breaks; for example "Terms" gets one
 * span over 0 to 5. Empty text fails the loop condition, so nothing is set.
 */
fun TextView.underlineAll() {
    val spannableStringBuilder = SpannableString(text)
    val wordToUnderLine = text.toString()
    var nextIndex = 0
    val underlineSpan = UnderlineSpan()
    var index = wordToUnderLine.indexOf(wordToUnderLine, 0)

    while ((nextIndex < wordToUnderLine.length) && index != -1) {
        index = wordToUnderLine.indexOf(wordToUnderLine, nextIndex)
        // If index is -1, there is no point in continuing as we did not
        // find the word
        if (index == -1) {
            break
        }
        spannableStringBuilder.setSpan(
            underlineSpan,
            index,
            index + wordToUnderLine.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The text is replaced with the span copy as SPANNABLE so the underline is shown.
        setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
        nextIndex = index + 1
    }
}
