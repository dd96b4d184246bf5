/*
 * Holds the Android account type string used for this app's accounts.
 */
package com.sysabex.yaaniemail.accounts

object AndroidAccountType {
    val accountType = "yaaniMailAuth"
}
