package com.sysabex.yaaniemail.utils.extensions

/** An account id counts as active when it is not blank. */
fun String.isActiveAccount(): Boolean = isNotBlank()
