package com.sysabex.yaaniemail.utils

import java.util.UUID

/** Fresh random ids: attachment content ids (cid) and unique names. */
object ContentIdProvider {
    fun generateContentId(): String = UUID.randomUUID().toString()
    fun generate(): String = generateContentId()
    fun next(): String = generateContentId()
}
