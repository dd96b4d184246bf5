package com.sysabex.yaaniemail.utilities.logging

import timber.log.Timber

/**
 * For example "a.b.LogcatTree" becomes "a.b.LogcatTreeKt".
 */
fun facadeClassName(className: String) = className.appendKtSuffix()

/**
 * @return the passed string with a "Kt" suffix so as to match the name of the
 * corresponding Kotlin facade class, for Kotlin files with top level functions,
 * such as LoggingUtils.kt
 */
private fun String.appendKtSuffix(): String {
    return this + "Kt"
}

/**
 * Returns the receiver unchanged so it can be logged inline within a call chain; a null receiver
 * logs as "null".
 */
fun <T> T.logInfo(prefix: String = ""): T {
    return this.apply {
        Timber.i(prefix + this.toString())
    }
}

fun <T> T.logDebug(prefix: String = ""): T {
    return this.apply {
        Timber.d(prefix + this.toString())
    }
}
