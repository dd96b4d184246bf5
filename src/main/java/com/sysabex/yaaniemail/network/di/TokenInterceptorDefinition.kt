/*
 * Koin definition that builds a TokenInterceptor from the scope id, one dependency resolved from
 * the scope, and an AccountApi that is resolved lazily and chosen by account type.
 */
package com.sysabex.yaaniemail.network.di

import app.network.api.AccountApi
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType
import com.sysabex.yaaniemail.network.interceptors.TokenInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object TokenInterceptorDefinition : (Scope, ParametersHolder) -> TokenInterceptor {

    override fun invoke(scope: Scope, parameters: ParametersHolder): TokenInterceptor {
        // The account type is looked up eagerly, when the interceptor is built; only the
        // AccountApi lookup is deferred.
        val accountName = scope.get<AccountManager>().accountType(scope.id)
        return TokenInterceptor(
            scope.id,
            scope.get(),
            // Hesaba ait API, hesap türüyle adlandırılmış niteleyiciyle ilk kullanımda çözülür
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                scope.get<AccountApi>(named(accountName))
            },
        )
    }
}
