package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.network.interceptors.HeaderInterceptor
import org.koin.core.scope.Scope
import zc.a_2

internal object HeaderInterceptorDefinition : (Scope, a_2) -> HeaderInterceptor {
    override fun invoke(scope: Scope, parametersHolder: a_2): HeaderInterceptor {
        // The second argument is positional and resolved through scope.g(), unlike the named get()
        // calls around it.
        return HeaderInterceptor(
            context = scope.get(),
            scope.g(),
            deviceManager = scope.get(),
        )
    }
}
