package com.sysabex.yaaniemail.utils

/** Masks account ids for logs, like [AccountMasker]. */
object LogMasker {
    fun mask(value: String?): String = AccountMasker.mask(value)
}
