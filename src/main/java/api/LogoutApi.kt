package api

import io.reactivex.Completable

/** The server-side logout that services/account/LogoutWorker calls. */
interface LogoutApi {
    fun logout(): Completable
}
