package com.sysabex.yaaniemail.repository.maillist.repository

/**
 * Wraps a string with SQL LIKE wildcards for pattern matching.
 *
 * Example: "hello" becomes "%hello%" which matches any string containing "hello".
 *
 * @param value The string to wrap
 * @return The string wrapped with % wildcards
 */
internal fun wrapLikePattern(value: String): String = value.surroundWithWildcards()

/**
 * Characters % and _ inside the value are not escaped, so they still act as wildcards. An empty
 * value gives "%%", which matches every string.
 */
private fun String.surroundWithWildcards(): String = "%$this%"
