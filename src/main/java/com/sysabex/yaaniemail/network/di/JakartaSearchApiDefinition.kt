/*
 * Koin definition for the per-account search API, which shares the scope's StoreConnector, and
 * through it the Store, with JakartaMailClient.
 */
package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.network.clients.JakartaSearchApi
import com.sysabex.yaaniemail.network.imap.StoreConnector
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Creates [JakartaSearchApi] from the active account scope. */
internal object JakartaSearchApiDefinition : (Scope, ParametersHolder) -> JakartaSearchApi {
    /**
     * The scope id becomes accountId; no parameters are read.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): JakartaSearchApi = JakartaSearchApi(
        accountId = scope.id,
        storeManager = scope.get<StoreConnector>(),
        dateTimeProvider = scope.get<DateTimeProvider>()
    )
}
