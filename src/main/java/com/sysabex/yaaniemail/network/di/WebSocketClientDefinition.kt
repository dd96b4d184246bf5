package com.sysabex.yaaniemail.network.di

import app.network.api.AuthStringProvider
import com.sysabex.yaaniemail.network.sse.WebSocketClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WebSocketClientDefinition : (Scope, ParametersHolder) -> WebSocketClient {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WebSocketClient {
        return WebSocketClient(
            scope.get(),
            scope.get<AuthStringProvider>().getAccessToken(scope.id),
            scope.get()
        )
    }
}
