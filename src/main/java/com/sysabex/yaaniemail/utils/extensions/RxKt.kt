package com.sysabex.yaaniemail.utils.extensions

import java.net.UnknownHostException
import timber.log.Timber

fun ca.a_2.andThenAction(action: () -> Unit): ca.a_2 {
    return d(ca.a_2.s { action.invoke() })
}

// Wraps this completable in a deferred one that hands out the same instance on subscription.
internal fun ca.a_2.deferCompletable(): ca.a_2 {
    return ca.a_2.j { this }
}

fun <T> ca.u_2<T>.doOnUnexpectedError(message: (Throwable) -> String): ca.u_2<T> {
    // A missing host is logged as a connectivity message; every other error is logged together
    // with its throwable.
    return this.n { error ->
        when (error) {
            is UnknownHostException -> {
                Timber.d("Internet connection is missing: ${error.localizedMessage}")
                Timber.d(message.invoke(error))
            }

            else -> {
                Timber.w(error, "Unexpected error: ${message.invoke(error)}")
            }
        }
    }
}

/**
 * Work for this completable is moved onto the scheduler returned by la.a_2.d().
 */
fun ca.a_2.subscribeOnIo(): ca.a_2 = this.G(la.a_2.d())

fun <T> ca.o_2<T>.onErrorSuspend(): ca.o_2<T> = this.J(OnErrorSuspendHandler)

/**
 * The count argument is handed to N before g0 shares the result.
 */
fun <T> ca.o_2<T>.refCountShare(count: Int = 1): ca.o_2<T> = N(count).g0()
