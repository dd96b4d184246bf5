/*
 * Fetches a EULA for a type and locale, and accepts one by id with a token.
 */
package app.network.api

import app.result.EulaState
import io.reactivex.Completable
import io.reactivex.Single

interface EulaApi {
    fun getEula(type: String, locale: String): Single<EulaState>
    fun acceptEula(eulaId: String, locale: String, token: String): Completable
}
