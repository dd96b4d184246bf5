package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.network.interceptors.HeaderInterceptor
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object HeaderInterceptorDefinition : (Scope, ParametersHolder) -> HeaderInterceptor {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): HeaderInterceptor {
        // The second argument is positional and resolved through scope.id, unlike the named get()
        // calls around it.
        return HeaderInterceptor(
            context = scope.get(),
            scope.id,
            deviceManager = scope.get(),
        )
    }
}
