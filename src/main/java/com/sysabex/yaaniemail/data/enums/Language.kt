/*
 * Lists supported languages, each with its two-letter ISO 639-1 code.
 */
package com.sysabex.yaaniemail.data.enums

enum class Language(val languageCode: String) {

    TURKISH("tr"),
    ENGLISH("en"),
    FLEMISH("nl"),
    FRENCH("fr"),
    GERMAN("de"),
    RUSSIAN("ru"),
    SPANISH("es"),
    UKRAINIAN("uk"),
}
