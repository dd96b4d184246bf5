/*
 * Maps each app Language to the string resource for its name. The when has no else branch, so a
 * new Language value will not compile until it gets a name here.
 */
package com.sysabex.yaaniemail.extensions

import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.enums.Language

/** The name of each app language, as LanguageSettingsFragment lists them. */
val Language.languageNameRes: Int
    get() = when (this) {
        Language.TURKISH -> R.string.language_turkish
        Language.ENGLISH -> R.string.language_english
        Language.FLEMISH -> R.string.language_flemish
        Language.FRENCH -> R.string.language_french
        Language.GERMAN -> R.string.language_german
        Language.RUSSIAN -> R.string.language_russian
        Language.SPANISH -> R.string.language_spanish
        Language.UKRAINIAN -> R.string.language_ukrainian
    }
