/*
 * Fetches a response from a remote Single, converts it with toDbItem and stores the result with
 * saveItems, all exposed as one Completable. The fetch is subscribed on the IO scheduler. An error
 * from any of the three steps is logged and then passed on to the subscriber.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.Single
import logging.AppLogger

abstract class CacheNetworkResultOperation<RestResponse, DbItem> {
    /**
     * Each subscription to the Completable from asCompletable subscribes to this Single again.
     */
    protected abstract val remoteSource: Single<RestResponse>

    /**
     * Called once per successful response; an exception thrown here fails the Completable.
     */
    protected abstract fun toDbItem(restResponse: RestResponse): DbItem

    protected abstract fun saveItems(items: DbItem): Completable

    fun asCompletable(): Completable {
        return remoteSource
            .subscribeOn(Schedulers.io())
            .map {
                toDbItem(it)
            }
            .flatMapCompletable {
                saveItems(it)
            }
            .doOnError {
                logFailure(it)
            }
            .doOnComplete {
                logSuccess()
            }
    }

    /**
     * Failures are written at info level, tagged with the concrete subclass name.
     */
    private fun logFailure(throwable: Throwable) = AppLogger.logInfo("${this::class.java.simpleName} failed $throwable")

    private fun logSuccess() = AppLogger.logInfo("${this::class.java.simpleName} performed successfully")
}
