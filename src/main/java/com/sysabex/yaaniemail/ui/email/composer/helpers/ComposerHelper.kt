package com.sysabex.yaaniemail.ui.email.composer.helpers

object ComposerHelper {
    /**
     * The term typed after the last list separator of a recipient field, without leading
     * blanks: "ann@x.com; bo" with ';' gives "bo". A field without separator is searched whole.
     */
    fun getSearchValue(input: String, separator: Char): String =
        input.substringAfterLast(separator).trimStart()
}
