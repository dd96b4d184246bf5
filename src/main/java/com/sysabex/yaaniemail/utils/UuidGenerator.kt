/*
 * Produces random version-4 UUIDs as 36-character hyphenated strings.
 */
package com.sysabex.yaaniemail.utils

import java.util.UUID

object UuidGenerator {
    fun generate(): String = UUID.randomUUID().toString()
}
