package com.sysabex.yaaniemail.utils.extensions

import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Every error is replaced with the result of Observable.never(), whatever its type.
 */
internal val OnErrorSuspendHandler: (Throwable) -> ObservableSource<Nothing> = { Observable.never() }
