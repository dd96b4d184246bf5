package com.sysabex.yaaniemail.utils

/** Names of per-account unique work, so work of one account can be replaced or cancelled. */
object WorkNames {
    fun forAccount(accountId: String): String = "account_$accountId"
}
