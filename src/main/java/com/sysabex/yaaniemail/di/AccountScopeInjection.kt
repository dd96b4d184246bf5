package com.sysabex.yaaniemail.di

import android.content.ComponentCallbacks
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.named

/**
 * Lazily resolves [T] from the Koin scope of the account that is selected at first access (not at
 * construction). With [useAccountTypeQualifier], the definition named after that account's type is
 * taken. The account's scope must exist by then; resolution fails otherwise.
 */
inline fun <reified T : Any> ComponentCallbacks.injectFromAccountScope(
    useAccountTypeQualifier: Boolean = false,
    noinline parameters: ParametersDefinition? = null,
): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    val accountManager = get<AccountManager>()
    val accountId = accountManager.selectedAccountId
    getKoin().getScope(accountId).get<T>(
        qualifier = if (useAccountTypeQualifier) named(accountManager.accountType(accountId)) else null,
        parameters = parameters,
    )
}
