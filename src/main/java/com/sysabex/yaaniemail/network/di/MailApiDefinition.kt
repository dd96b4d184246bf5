/*
 * Koin definition that hands MailApi creation to provideScopedService, passing the scope, one
 * dependency resolved from it and the scope id.
 */
package com.sysabex.yaaniemail.network.di

import app.api.MailApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MailApiDefinition : (Scope, ParametersHolder) -> MailApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MailApi =
        provideScopedService(scope, scope.get(), scope.id)
}
