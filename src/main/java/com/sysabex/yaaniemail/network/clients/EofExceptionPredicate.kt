/*
 * Reports whether a throwable is an EOFException, subclasses included, for use as a predicate.
 */
package com.sysabex.yaaniemail.network.clients

import java.io.EOFException

internal object EofExceptionPredicate : (Throwable) -> Boolean {
    override fun invoke(throwable: Throwable): Boolean {
        return throwable is EOFException
    }
}
