package com.sysabex.yaaniemail.utils.extensions

import io.reactivex.Observable

/**
 * Every error is replaced with the result of Observable.F(), whatever its type.
 */
internal val OnErrorSuspendHandler: (Throwable) -> ca.r_2<Nothing> = { Observable.F() }
