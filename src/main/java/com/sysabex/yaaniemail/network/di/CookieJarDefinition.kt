/*
 * Supplies the OkHttp CookieJar to Koin.
 */
package com.sysabex.yaaniemail.network.di

import okhttp3.CookieJar
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for the [CookieJar].
 */
internal object CookieJarDefinition : (Scope, ParametersHolder) -> CookieJar {
    /**
     * Delegates to provideCookieJar, taking nothing from the scope or the parameters.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): CookieJar = provideCookieJar()
}
