package com.sysabex.yaaniemail.utils.extensions

import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import timber.log.Timber
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Observable

fun Completable.andThenAction(action: () -> Unit): Completable {
    return andThen(Completable.fromAction { action.invoke() })
}

// Wraps this completable in a deferred one that hands out the same instance on subscription.
internal fun Completable.deferCompletable(): Completable {
    return Completable.defer { this }
}

fun <T> Single<T>.doOnUnexpectedError(message: (Throwable) -> String): Single<T> {
    // A missing host is logged as a connectivity message; every other error is logged together
    // with its throwable.
    return this.doOnError { error ->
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
 * Work for this completable is moved onto the scheduler returned by Schedulers.io().
 */
fun Completable.subscribeOnIo(): Completable = this.subscribeOn(Schedulers.io())

fun <T> Observable<T>.onErrorSuspend(): Observable<T> = this.onErrorResumeNext(OnErrorSuspendHandler)

/**
 * The count argument is handed to replay before refCount shares the result.
 */
fun <T> Observable<T>.refCountShare(count: Int = 1): Observable<T> = replay(count).refCount()
