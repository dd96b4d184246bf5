package app.network.api

import ca.Completable

interface OperationProvider {
    /**
     * The operation is deferred until the returned Completable is subscribed.
     */
    fun operation(): Completable
}
