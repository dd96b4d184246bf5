/*
 * Adapters that await RxJava Completable and Single from coroutines and turn failures into null or
 * a logged warning instead of a thrown exception.
 */
package com.sysabex.yaaniemail.utils.extensions

import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.CancellationException
import kotlinx.coroutines.rx2.await
import logging.AppLogger

suspend fun Completable.awaitOrNull(): Unit? = runCatching {
    await()
}.getOrNull()

suspend fun Completable.awaitSilently(
    errorMessage: ((Throwable) -> Unit)? = ::logSilentAwaitException,
) {
    runCatching { await() }
        .onFailure { errorMessage?.invoke(it) }
}

/**
 * Passing null for errorMessage drops the failure without logging, and the result is then simply
 * null.
 */
suspend fun <T : Any> Single<T>.awaitSilently(
    errorMessage: ((Throwable) -> Unit)? = ::logSilentAwaitException,
): T? = runCatching { await() }
    .onFailure { errorMessage?.invoke(it) }
    .getOrNull()

private fun logSilentAwaitException(t: Throwable) {
    AppLogger.warning(t, "rx coroutine silent await exception")
}

/**
 * CancellationException is rethrown so cancellation still propagates, other Exceptions become a
 * failed Result, and Errors are not caught.
 */
suspend fun <T> runSuspendCatchingCancellable(block: suspend () -> T): Result<T> {
    return try {
        Result.success(block())
    } catch (t: CancellationException) {
        throw t
    } catch (t: Exception) {
        Result.failure(t)
    }
}
