/*
 * Plain string helpers: title-casing, first-URL extraction, length-based phone formatting and
 * collapsing repeated dots in file names.
 */
package com.sysabex.yaaniemail.utils

import android.text.TextUtils
import java.util.regex.Pattern

object TextFormatUtils {
    /**
     * A letter is capitalized when it is the first letter at the start or after whitespace; other
     * letters keep their case and non-letters do not reset the flag, so "1st mcDONALD" becomes
     * "1St McDONALD".
     */
    fun toTitleCase(str: String): String {
        if (TextUtils.isEmpty(str)) {
            return str
        }
        val chars = str.toCharArray()
        val result = StringBuilder()
        var expectLetter = true

        for (char in chars) {
            if (expectLetter && char.isLetter()) {
                expectLetter = false
                result.append(char.uppercaseChar())
            } else {
                if (char.isWhitespace()) {
                    expectLetter = true
                }
                result.append(char)
            }
        }

        return result.toString()
    }

    /**
     * Returns the first match; null text or no match yields
     * null.
     */
    fun extractFirstUrl(text: String?): String? {
        val pattern =
            Pattern.compile("\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]")
        return text?.let {
            pattern.matcher(it).run {
                var result: String? = null
                if (find()) {
                    result = group()
                    if (result.startsWith("(") && result.endsWith(")")) {
                        result = result.substring(1, result.length - 1)
                    }
                }
                result
            }
        }
    }

    /**
     * Chooses a layout by length alone without checking for digits, e.g. "5551234567" gives "(555)
     * 123-4567" and "+441234567890" gives "+44 (123) 456-7890"; other lengths, or 13 characters
     * without a leading +, return unchanged.
     */
    fun formatPhoneNumber(input: String): String {
        return when (input.length) {
            10 -> String.format(
                "(%s) %s-%s",
                input.substring(0, 3),
                input.substring(3, 6),
                input.substring(6, 10)
            )

            7 -> String.format("%s-%s", input.substring(0, 3), input.substring(3, 7))
            11 -> String.format(
                "%s (%s) %s-%s",
                input.substring(0, 1),
                input.substring(1, 4),
                input.substring(4, 7),
                input.substring(7, 11)
            )

            12 -> String.format(
                "+%s (%s) %s-%s",
                input.substring(0, 2),
                input.substring(2, 5),
                input.substring(5, 8),
                input.substring(8, 12)
            )

            13 -> if (input[0] == '+') {
                String.format(
                    "+%s (%s) %s-%s",
                    input.substring(1, 3),
                    input.substring(3, 6),
                    input.substring(6, 9),
                    input.substring(9, 13)
                )
            } else {
                input
            }

            else -> input
        }
    }

    /**
     * Replaces each run of two or more dots with one, so "a..b...txt" becomes "a.b.txt".
     */
    fun sanitizeFileName(fileName: String): String {
        return fileName.replace(Regex("\\.{2,}"), ".")
    }
}
