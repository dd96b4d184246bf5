/*
 * Provides a Completable operation for callers to subscribe to.
 */
package app.network.api

import io.reactivex.Completable

interface OperationProvider {
    fun operation(): Completable
}
