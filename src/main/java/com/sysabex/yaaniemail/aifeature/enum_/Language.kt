/*
 * Ties each supported language to a string resource id and turns those ids into labels through a
 * caller-supplied lookup. Neither method reads resources itself, so the labels depend entirely on
 * the getString passed in.
 */
package com.sysabex.yaaniemail.aifeature.enum_

import resources.StringRes
import java.text.Collator
import java.util.Locale

enum class Language(val displayNameResId: Int) {
    TURKISH(StringRes.languageTurkish),
    ENGLISH(StringRes.languageEnglish),
    ARABIC(StringRes.languageArabic),
    CHINESE(StringRes.languageChinese),
    DUTCH(StringRes.languageDutch),
    FRENCH(StringRes.languageFrench),
    GERMAN(StringRes.languageGerman),
    HINDI(StringRes.languageHindi),
    JAPANESE(StringRes.languageJapanese),
    PORTUGUESE(StringRes.languagePortuguese),
    RUSSIAN(StringRes.languageRussian),
    SPANISH(StringRes.languageSpanish);

    companion object {

        fun findByDisplayName(
            displayName: String,
            getString: (Int) -> String
        ): Language? {
            // Matching is by label text, so callers must pass the same lookup that produced the
            // label. Returns null when nothing matches, and the earliest declared entry if two
            // labels coincide.
            return entries.find { getString(it.displayNameResId) == displayName }
        }

        // Turkish and English come first, the rest sorted by the default locale's collation.
        fun getSortedDisplayNames(getString: (Int) -> String): List<String> {

            val pinned = listOf(
                getString(TURKISH.displayNameResId),
                getString(ENGLISH.displayNameResId)
            )

            val labels = entries.map { getString(it.displayNameResId) }

            // Removal is by text, so a label equal to a pinned one is dropped rather than listed
            // twice.
            val rest = labels
                .filterNot { it in pinned }
                .sortedWith(Collator.getInstance(Locale.getDefault()))
            return pinned + rest
        }
    }
}
