/*
 * Resolves a dependency from the Koin scope of the currently selected account each time it is
 * invoked. The selected account id is read on every call and also serves as the scope id, so after
 * an account switch later calls resolve from the new account's scope.
 */
package com.sysabex.yaaniemail.extensions

import android.content.ComponentCallbacks
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import kotlin.reflect.KClass

class InjectFromAccountScopeLambda<T>(
    private val callbacks: ComponentCallbacks,
    private val clazz: KClass<*>,
    private val useAccountTypeQualifier: Boolean,
    private val parameters: () -> ParametersHolder,
) : Function0<T?> {
    override fun invoke(): T? {
        val accountManager = callbacks.get<AccountManager>()
        val accountId = accountManager.selectedAccountId

        // A scope with this account id must already exist in Koin for the lookup to succeed.
        val scope = callbacks.getKoin().getScope(accountId)
        // The account type becomes a named qualifier only when the flag is set; otherwise, or when
        // the type is null, the lookup uses no qualifier.
        val qualifier = accountManager
            .takeIf { useAccountTypeQualifier }
            ?.accountType(accountId)
            ?.let { named(it) }

        return scope.get(
            clazz = clazz,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
