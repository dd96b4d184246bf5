package inputfilter

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Filter that YaaniEditText adds to its fields unless they set skipFilters. Written from its one
 * caller (the class was missing): it drops characters outside the Basic Multilingual Plane, such as
 * emoji, and keeps everything else as typed.
 */
class YaaniInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        if ((start until end).none { Character.isSurrogate(source[it]) }) return null
        val kept = SpannableStringBuilder()
        var i = start
        while (i < end) {
            val c = source[i]
            if (Character.isHighSurrogate(c) && i + 1 < end && Character.isLowSurrogate(source[i + 1])) {
                i += 2
                continue
            }
            if (!Character.isSurrogate(c)) kept.append(c)
            i++
        }
        return kept
    }
}
