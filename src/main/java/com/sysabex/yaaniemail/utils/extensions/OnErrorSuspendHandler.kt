package com.sysabex.yaaniemail.utils.extensions

/**
 * Every error is replaced with the result of ca.o_2.F(), whatever its type.
 */
internal val OnErrorSuspendHandler: (Throwable) -> ca.r_2<Nothing> = { ca.o_2.F() }
