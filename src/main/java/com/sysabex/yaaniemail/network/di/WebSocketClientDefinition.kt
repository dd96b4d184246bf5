/*
 * Koin definition that builds a WebSocketClient, taking its endpoint from EnvironmentManager for
 * this scope's id and resolving its other two arguments from the scope.
 */
package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.network.sse.WebSocketClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WebSocketClientDefinition : (Scope, ParametersHolder) -> WebSocketClient {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WebSocketClient {
        return WebSocketClient(
            scope.get(),
            scope.get<EnvironmentManager>().getWebSocketApiEndpoint(scope.id),
            scope.get()
        )
    }
}
