/*
 * Builds NonAccountRestClient for Koin from an AccountApi.
 */
package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.network.clients.NonAccountRestClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.api.AccountApi

/**
 * Koin definition for [NonAccountRestClient].
 */
internal object NonAccountRestClientDefinition :
    (Scope, ParametersHolder) -> NonAccountRestClient {
    /**
     * Resolves app.api.AccountApi, a different type from the app.network.api.AccountApi bound to
     * the account-scoped clients, so those bindings are never picked here.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): NonAccountRestClient = NonAccountRestClient(scope.get<AccountApi>())
}
