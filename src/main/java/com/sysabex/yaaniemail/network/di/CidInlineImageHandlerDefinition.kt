/*
 * Koin definition that builds a CidInlineImageHandler as the MessageResourceHandler, combining one
 * dependency resolved from the scope with two parameters supplied by the caller.
 */
package com.sysabex.yaaniemail.network.di

import app.network.api.MessageResourceHandler
import mail.inline.CidInlineImageHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CidInlineImageHandlerDefinition : (Scope, ParametersHolder) -> MessageResourceHandler {
    override fun invoke(factory: Scope, parameters: ParametersHolder): MessageResourceHandler {
        val scope = factory.getScope(factory.id)
        // Parameters are read by index, so the caller must pass both of them, in this order.
        return CidInlineImageHandler(scope.get(), parameters.get(0), parameters.get(1))
    }
}
