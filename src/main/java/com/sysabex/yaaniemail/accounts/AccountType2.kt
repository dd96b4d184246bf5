package com.sysabex.yaaniemail.accounts

object AccountType2 {
    /**
     * This is the account type under which the app's Android accounts are registered.
     */
    val accountType = "yaaniMailAuth"
}
