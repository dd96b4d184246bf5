/*
 * Koin definition that constructs YaaniSearchApi from two unqualified scope dependencies, with
 * their types inferred from its constructor.
 */
package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.network.clients.YaaniSearchApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object YaaniSearchApiDefinition : (Scope, ParametersHolder) -> YaaniSearchApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): YaaniSearchApi =
        YaaniSearchApi(scope.get(), scope.get())
}
