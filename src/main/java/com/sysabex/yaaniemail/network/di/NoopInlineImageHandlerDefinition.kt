/*
 * Koin definition for NoopInlineImageHandler; unlike the Cid definition, it resolves nothing from
 * the scope and uses only the two caller-supplied parameters, read by position.
 */
package com.sysabex.yaaniemail.network.di

import app.network.api.MessageResourceHandler
import mail.inline.NoopInlineImageHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NoopInlineImageHandlerDefinition : (Scope, ParametersHolder) -> MessageResourceHandler {
    override fun invoke(factory: Scope, parameters: ParametersHolder): MessageResourceHandler {
        return NoopInlineImageHandler(parameters.get(0), parameters.get(1))
    }
}
