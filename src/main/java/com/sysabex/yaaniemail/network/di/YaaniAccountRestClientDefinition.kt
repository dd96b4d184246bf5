/*
 * Koin definition for the per-account YaaniAccountRestClient. Its REST service is the
 * app.api.MailApi that the account scope builds against that account's own API endpoint.
 */
package com.sysabex.yaaniemail.network.di

import android.content.Context
import app.api.MailApi
import com.sysabex.yaaniemail.network.clients.YaaniAccountRestClient
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Creates [YaaniAccountRestClient] from the active account scope. */
internal object YaaniAccountRestClientDefinition : (Scope, ParametersHolder) -> YaaniAccountRestClient {
    /**
     * scope.get<MailApi>() resolves the imported app.api.MailApi, not the app.network.api.MailApi
     * this client is itself bound to.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): YaaniAccountRestClient = YaaniAccountRestClient(
        context = scope.get<Context>(),
        accountId = scope.id,
        yaaniAccountRestService = scope.get<MailApi>(),
        dateTimeProvider = scope.get<DateTimeProvider>()
    )
}
