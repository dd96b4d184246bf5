/*
 * Builds GoogleOAuthRestClient for Koin around the GoogleTokenApi found in the scope.
 */
package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.network.clients.GoogleOAuthRestClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.api.GoogleTokenApi

/**
 * Koin definition for [GoogleOAuthRestClient].
 */
internal object GoogleOAuthRestClientDefinition :
    (Scope, ParametersHolder) -> GoogleOAuthRestClient {
    /**
     * Each invocation constructs a new client; whether Koin reuses it depends on how this
     * definition is registered.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): GoogleOAuthRestClient = GoogleOAuthRestClient(scope.get<GoogleTokenApi>())
}
