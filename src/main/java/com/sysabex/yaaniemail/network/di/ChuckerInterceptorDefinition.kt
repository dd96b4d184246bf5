/*
 * Supplies the Chucker interceptor by passing the scope's context and Chucker collector to
 * provideChuckerInterceptor.
 */
package com.sysabex.yaaniemail.network.di

import com.chuckerteam.chucker.api.ChuckerInterceptor
import org.koin.core.scope.Scope
import zc.a_2

internal object ChuckerInterceptorDefinition : (Scope, a_2) -> ChuckerInterceptor {
    /**
     * A collector must already be resolvable in the scope.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: a_2,
    ): ChuckerInterceptor =
        provideChuckerInterceptor(
            context = scope.get(),
            collector = scope.get(),
        )
}
