/*
 * Koin definition that produces the MailClient through provideMailClient, using the dependency
 * registered under the SOCKET_CLIENT qualifier.
 */
package com.sysabex.yaaniemail.network.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import socket.MailClient

internal object MailClientDefinition : (Scope, ParametersHolder) -> MailClient {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MailClient {
        return provideMailClient(scope.get(named("SOCKET_CLIENT")))
    }
}
